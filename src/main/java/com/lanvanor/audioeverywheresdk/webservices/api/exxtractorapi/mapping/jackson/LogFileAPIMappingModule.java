/*
 * Jackson module that, once registered on a mapper, binds LogFile to the keys declared in
 * LogFileMixInAnnotations.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.LogFile;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the LogFile mix-in.
 */
public class LogFileAPIMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        // Base setup first, then the single mix-in.
        super.setupModule(context);

        context.setMixInAnnotations(LogFile.class, LogFileMixInAnnotations.class);
    }
}
