/*
 * Jackson module that, once registered on a mapper, attaches ServerConfigInfoMixInAnnotations to
 * ServerConfigInfo and HardDriveMixInAnnotations to HardDrive.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.HardDrive;
import com.lanvanor.audioeverywheresdk.business.model.ServerConfigInfo;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class ServerConfigInfoAPIMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        // Calls SimpleModule's setup first so its own registrations still apply.
        super.setupModule(context);

        context.setMixInAnnotations(ServerConfigInfo.class, ServerConfigInfoMixInAnnotations.class);
        // HardDrive needs its own mix-in because ServerConfigInfo holds one under "hardDrive".
        context.setMixInAnnotations(HardDrive.class, HardDriveMixInAnnotations.class);
    }
}
