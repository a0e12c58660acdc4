/*
 * Standalone venue-detail mapping with no superclass. It is built by a creator that reads eight
 * keys and holds nine annotated fields. Some keys differ between reading and writing: "logo" and
 * "background" go into the constructor, while the fields are written as "logoUrl" and
 * "backgroundUrl".
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VenueDetailMixinAnnotations
{
    public VenueDetailMixinAnnotations(
            @JsonProperty("name") String venueName,
            @JsonProperty("logo") String logoUrl,
            @JsonProperty("id") String id,
            @JsonProperty("background") String backgroundUrl,
            @JsonProperty("dialogImageUrl") String dialogImage,
            @JsonProperty("exxtractorUniqueIdentifier") String exxUniquieDeviceId,
            @JsonProperty("appStoreUrl") String appStoreUrl,
            @JsonProperty("vendorUniqueIdentifier") String vendorUniqueIdentifier)
    {
        // Only these five values are copied into fields; the remaining creator arguments are not
        // stored by this body.
        mName = venueName;
        mLogoUrl = logoUrl;
        mId = id;
        mBackgroundUrl = backgroundUrl;
        mDialogUrl = dialogImage;
    }

    @JsonProperty("name")
    private String mName;

    @JsonProperty("logoUrl")
    private String mLogoUrl;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("backgroundUrl")
    private String mBackgroundUrl;

    @JsonProperty("dialogImageUrl")
    private String mDialogUrl;

    /**
     * "exxtractorVersion" has no creator parameter, so Jackson can fill it only through this
     * field.
     */
    @JsonProperty("exxtractorVersion")
    private String mExxtractorVersion;

    @JsonProperty("exxtractorUniqueIdentifier")
    private String mExxtractorUniqueIdentifier;

    @JsonProperty("appStoreUrl")
    private String appStoreUrl;

    /**
     * On output, NON_NULL omits this field and the others while they are null.
     */
    @JsonProperty("vendorUniqueIdentifier")
    private String vendorUniqueIdentifier;
}
