package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannelInfo;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.CustomButtonChannelInfo;
import com.lanvanor.audioeverywheresdk.business.model.Schedule;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the channel, custom button and schedule mix-ins, and those of
 * the legacy channel and button wrappers.
 */
public class ChannelInfoAPIMappingModule extends SimpleModule
{
    /**
     * Mix-ins apply only to a mapper this module is registered on. Register it before that mapper
     * first reads these types.
     */
    @Override
    public void setupModule(SetupContext context)
    {
        // SimpleModule's own setup still runs before the mix-ins are added.
        super.setupModule(context);

        context.setMixInAnnotations(AudioChannel.class, AudioChannelMixinAnnotations.class);
        context.setMixInAnnotations(CustomButton.class, CustomButtonMixinAnnotations.class);
        // The nested "schedule" object of a custom button is read with this mapping.
        context.setMixInAnnotations(Schedule.class, ScheduleMixinAnnotations.class);
        // The v1 wrappers hold List<AudioChannel> and List<CustomButton>, so their elements reuse
        // the same mix-ins as the v2 lists.
        context.setMixInAnnotations(AudioChannelInfo.class, AudioChannelInfoMixinAnnotations.class);
        context.setMixInAnnotations(CustomButtonChannelInfo.class, CustomButtonChannelInfoMixinAnnotations.class);
    }
}
