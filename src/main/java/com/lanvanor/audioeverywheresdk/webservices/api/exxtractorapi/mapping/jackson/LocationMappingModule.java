/*
 * Jackson module that groups the four mix-ins a location response needs. A single registration
 * then lets the whole nested object be read: the location itself, its advertisement, skin and
 * venue detail.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.Advertisement;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.Skin;
import com.lanvanor.audioeverywheresdk.business.model.VenueDetail;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the location mix-in and those of its advertisement, skin and
 * venue detail.
 */
public class LocationMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        super.setupModule(context);

        // The location mix-in only names the three nested keys; the next three lines give each
        // nested type its own key mapping. Without one of them, that nested object is read without
        // its mix-in.
        context.setMixInAnnotations(Location.class, LocationMixinAnnotations.class);
        context.setMixInAnnotations(Advertisement.class, AdvertisementMixinAnnotations.class);
        context.setMixInAnnotations(Skin.class, SkinMixinAnnotations.class);
        context.setMixInAnnotations(VenueDetail.class, VenueDetailMixinAnnotations.class);
    }
}
