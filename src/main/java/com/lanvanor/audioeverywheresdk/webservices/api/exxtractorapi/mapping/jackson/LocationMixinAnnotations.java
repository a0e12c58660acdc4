package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.Advertisement;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.Skin;
import com.lanvanor.audioeverywheresdk.business.model.VenueDetail;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Mix-in naming the three parts of a location; each nested object is read with its own mix-in.
 */
abstract class LocationMixinAnnotations extends Location
{
    /**
     * The JSON keys differ from the setter names (for example "advertisement" maps to
     * setCurrentAd), so these annotations are required. Each signature must match Location's
     * setter exactly.
     */
    @JsonProperty("advertisement")
    @Override
    public abstract void setCurrentAd(Advertisement currentAdvertisement);

    @JsonProperty("skin")
    @Override
    public abstract void setCurrentSkin(Skin currentSkin);

    @JsonProperty("venueDetail")
    @Override
    public abstract void setVenueDetail(VenueDetail venueDetail);
}
