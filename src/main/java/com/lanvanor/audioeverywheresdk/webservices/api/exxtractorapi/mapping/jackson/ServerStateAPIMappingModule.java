/*
 * Jackson module that, once registered on a mapper, binds ServerState to the keys of
 * ServerStateMixInAnnotations.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.ServerState;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the ServerState mix-in.
 */
public class ServerStateAPIMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        super.setupModule(context);

        // Only ServerState is covered; any nested type keeps its own names.
        context.setMixInAnnotations(ServerState.class, ServerStateMixInAnnotations.class);
    }
}
