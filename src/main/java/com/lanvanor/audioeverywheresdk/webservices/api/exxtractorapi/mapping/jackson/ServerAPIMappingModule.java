/*
 * Jackson module pairing two box-level types with their mix-ins, so one registration covers both
 * Server and ExxtractorInformation.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.ExxtractorInformation;
import com.lanvanor.audioeverywheresdk.business.model.Server;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the Server and ExxtractorInformation mix-ins.
 */
public class ServerAPIMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        super.setupModule(context);

        // Each call binds the annotations of the second class onto the first class.
        context.setMixInAnnotations(Server.class, ServerMixInAnnotations.class);
        // Without this line, ExxtractorInformation is read with its own names only.
        context.setMixInAnnotations(ExxtractorInformation.class, ExxtractorInformationMixInAnnotation.class);
    }
}
