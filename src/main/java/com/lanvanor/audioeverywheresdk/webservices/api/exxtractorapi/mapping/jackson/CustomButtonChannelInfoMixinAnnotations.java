package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.CustomButtonChannelInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Mix-in for the legacy custom button wrapper: the buttons come under "buttons".
 */
abstract class CustomButtonChannelInfoMixinAnnotations extends CustomButtonChannelInfo
{
    /**
     * The name must equal CustomButtonChannelInfo's private field exactly, or the annotation
     * attaches to nothing.
     */
    @JsonProperty("buttons")
    private List<CustomButton> mCustomButtonList;
}
