package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.HardDrive;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.HardDriveMixinAnnotations;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the all-String HardDrive mix-in; registered after
 * ServerConfigInfoAPIMappingModule, it replaces that module's HardDrive binding.
 */
public class HardDriveAPIMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        super.setupModule(context);

        // setMixInAnnotations keeps one mix-in per target class, and the later call wins.
        // Registering this module earlier loses the all-String binding.
        context.setMixInAnnotations(HardDrive.class, HardDriveMixinAnnotations.class);
    }
}
