/*
 * Jackson module that, once registered on a mapper, makes User use UserMixInAnnotations' key
 * names.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.User;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class UserAPIMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        // Runs SimpleModule's setup first so its registrations are kept.
        super.setupModule(context);

        context.setMixInAnnotations(User.class, UserMixInAnnotations.class);
    }
}
