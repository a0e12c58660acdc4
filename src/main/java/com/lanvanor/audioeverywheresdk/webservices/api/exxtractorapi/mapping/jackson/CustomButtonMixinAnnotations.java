/*
 * Binds JSON keys to CustomButton's setters so that Jackson calls them while reading a button. The
 * public setters return CustomButton, so they can be chained. Older keys ("channelColor",
 * "channelLabel", "imageURL", "channelContent") go to protected legacy setters, which Jackson can
 * call because they are annotated. "schedule" is read as a nested Schedule object.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.Schedule;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public abstract class CustomButtonMixinAnnotations extends CustomButton
{
    @JsonProperty("id")
    public abstract CustomButton setId(String id);

    /**
     * The JSON key "type" feeds the content type, not a field named type.
     */
    @JsonProperty("type")
    public abstract CustomButton setContentType(String type);

    @JsonProperty("title")
    public abstract CustomButton setTitle(String title);

    @JsonProperty("description")
    public abstract CustomButton setDescription(String description);

    @JsonProperty("moreInfoUrl")
    public abstract CustomButton setMoreInfoUrl(String moreInfoUrl);

    @JsonProperty("featuredImageUrl")
    public abstract CustomButton setFeaturedImageUrl(String featuredImageUrl);

    @JsonProperty("dialogImageUrl")
    public abstract CustomButton setDialogImageUrl(String dialogImageUrl);

    @JsonProperty("thumbnailImageUrl")
    public abstract CustomButton setThumbnailImageUrl(String thumbnailImageUrl);

    @JsonProperty("backgroundColor")
    public abstract CustomButton setBackgroundColor(String backgroundColor);

    /**
     * The legacy setters are protected. The annotation alone lets Jackson use them.
     */
    @JsonProperty("channelColor")
    protected abstract void setLegacyChannelColor(String backgroundColor);

    @JsonProperty("channelLabel")
    protected abstract void setLegacyChannelLabel(String backgroundColor);

    /**
     * Overridden only to carry the "imageURL" key; it passes the value straight to CustomButton's
     * own logic, so behaviour does not change.
     */
    @JsonProperty("imageURL")
    @Override
    protected void setLegacyImageUrl(String imageUrl)
    {
        super.setLegacyImageUrl(imageUrl);
    }

    /**
     * Same pattern for "channelContent": the annotation is added and the work stays in the
     * superclass.
     */
    @JsonProperty("channelContent")
    @Override
    protected void setLegacyChannelContent(String channelContent)
    {
        super.setLegacyChannelContent(channelContent);
    }

    @JsonProperty("schedule")
    public abstract CustomButton setContentSchedule(Schedule schedule);

}
