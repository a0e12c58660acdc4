package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.Skin;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Mix-in for a venue skin: two colours and whether the info button shows.
 */
abstract class SkinMixinAnnotations extends Skin
{
    /**
     * The colours are read as strings exactly as sent.
     */
    @JsonProperty("primaryColor")
    @Override
    public abstract void setPrimaryColor(String primaryColor);

    @JsonProperty("secondaryColor")
    @Override
    public abstract void setSecondaryColor(String secondaryColor);

    /**
     * The key differs from the setter name. The Boolean wrapper lets a JSON null arrive as null.
     */
    @JsonProperty("infoButtonEnabled")
    @Override
    public abstract void setIsInfoButtonEnabled(Boolean isInfoButtonEnabled);
}
