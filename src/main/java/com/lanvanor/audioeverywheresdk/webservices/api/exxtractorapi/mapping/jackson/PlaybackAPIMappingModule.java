package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.AudioStreamInformation;
import com.lanvanor.audioeverywheresdk.business.model.DeviceInformation;
import com.lanvanor.audioeverywheresdk.business.model.PlaybackRequest;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the playback request mix-in and those of the stream and device
 * information it carries.
 */
public class PlaybackAPIMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        super.setupModule(context);

        // The three registrations belong together. A playback request nests stream and device
        // information, and each of these is bound only through its own mix-in.
        context.setMixInAnnotations(PlaybackRequest.class, PlaybackMixInAnnotations.class);
        context.setMixInAnnotations(AudioStreamInformation.class, AudioStreamMixInAnnotations.class);
        context.setMixInAnnotations(DeviceInformation.class, DeviceInformationMixinAnnotation.class);
    }
}
