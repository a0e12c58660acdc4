/*
 * Jackson module that, once registered, applies the deviceId key mapping to Stat.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.Stat;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the Stat mix-in.
 */
public class StatsMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        super.setupModule(context);

        // Without this registration, the mix-in's deviceId key is not applied to the Stat body.
        context.setMixInAnnotations(Stat.class, StatMixinAnnotations.class);
    }
}
