/*
 * Describes a custom button or offer shown to the user. It has chained setters, getters that
 * substitute defaults for missing values, and protected setters that map legacy server fields onto
 * the same state. The content type defaults to the image kind and the text fields default to empty
 * strings. The background color comes back with a leading '#' added when it lacks one.
 */
package com.lanvanor.audioeverywheresdk.business.model;

import java.io.Serializable;
import java.util.List;

public class CustomButton implements Serializable {

    /**
     * There are two kinds of constants: these int type codes, and the string content-type values
     * below, one of which getContentType returns as its default.
     */
    public static final int OFFER_BUTTON_TYPE = 1;
    public static final int TEXT_BUTTON_TYPE = 2;
    public static final String OFFER_BUTTON = "offer";
    public static final String TEXT_MESSAGE = "text";
    public static final String IMAGE_BUTTON = "image";

    /*
        Demo lists
     */
    private static List<CustomButton> mDemoOfferList;
    private static List<CustomButton> mDemoCustomButtonList;

    private String mContentType;
    private String mId;
    private String mTitle;
    private String mFeaturedImageUrl;
    private String mBackgroundColor;
    private String mDescription;
    private String mMoreInfoUrl;
    private Schedule mContentSchedule;
    private String mDialogImageUrl;
    private String mThumbnailImageUrl;


    /*
        GETTING METHODS
     */
    @Override
    public String toString() {
        return "CustomButton{" +
                "mContentType='" + mContentType + '\'' +
                ", mId='" + mId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mFeaturedImageUrl='" + mFeaturedImageUrl + '\'' +
                ", mBackgroundColor='" + mBackgroundColor + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mMoreInfoUrl='" + mMoreInfoUrl + '\'' +
                ", mContentSchedule=" + mContentSchedule +
                ", mDialogImageUrl='" + mDialogImageUrl + '\'' +
                ", mThumbnailImageUrl='" + mThumbnailImageUrl + '\'' +
                '}';
    }

    public String getContentType() {
        // An unset content type reads as "image".
        return mContentType == null ? CustomButton.IMAGE_BUTTON : mContentType;
    }

    public String getId() {
        return mId != null ? mId : "";
    }

    public String getTitle() {
        return mTitle != null ? mTitle : "";
    }

    public String getFeaturedImage() {
        return mFeaturedImageUrl;
    }

    /**
     * "ff0000" gives "#ff0000", "#ff0000" is returned unchanged, and a null or empty value gives
     * "" rather than a bare "#".
     */
    public String getBackgroundColor() {
        if( mBackgroundColor != null && !mBackgroundColor.isEmpty()) {
            if( mBackgroundColor.charAt(0) == '#') {
                return mBackgroundColor;
            } else {
                return "#" + mBackgroundColor;
            }
        } else {
            return "";
        }
    }

    public String getDescription() {
        return mDescription != null ? mDescription : "";
    }

    public String getMoreInfoUrl() {
        return mMoreInfoUrl;
    }

    public Schedule getContentSchedule() {
        return mContentSchedule;
    }

    public String getDialogImageUrl() {
        return mDialogImageUrl;
    }

    public String getThumbnailImageUrl() {
        // The thumbnail URL defaults to an empty string, unlike the featured, dialog and more-info
        // URLs, which can be null.
        return mThumbnailImageUrl == null ? "" : mThumbnailImageUrl;
    }

    /**
     * Legacy Exxtractor server support
     */
    protected void setLegacyChannelLabel(String channelLabel) {
        // The legacy label, color, content and image fields are stored in the same fields as
        // title, background color, more-info URL and featured image, so the normal getters read
        // them back.
        mTitle = channelLabel;
    }

    protected void setLegacyChannelColor(String channelColor){
        mBackgroundColor = channelColor;
    }

    protected void setLegacyChannelContent(String channelContent){
        mMoreInfoUrl = channelContent;
    }

    protected void setLegacyImageUrl(String imageUrl) {
        mFeaturedImageUrl = imageUrl;
    }




    /*
        SETTING METHODS
     */
    public CustomButton setContentType(String contentType) {
        mContentType = contentType;
        return this;
    }
    public CustomButton setId(String id) {
        mId = id;
        return this;
    }

    public CustomButton setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CustomButton setFeaturedImageUrl(String featuredImageUrl) {
        mFeaturedImageUrl = featuredImageUrl;
        return  this;
    }

    public CustomButton setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public CustomButton setDescription(String description) {
        mDescription = description;
        return this;
    }

    public CustomButton setMoreInfoUrl(String moreInfoUrl) {
        mMoreInfoUrl = moreInfoUrl;
        return this;
    }

    public CustomButton setContentSchedule(Schedule contentSchedule) {
        mContentSchedule = contentSchedule;
        return this;
    }

    public CustomButton setDialogImageUrl(String dialogImageUrl) {
        mDialogImageUrl = dialogImageUrl;
        return this;
    }

    public CustomButton setThumbnailImageUrl(String thumbnailImageUrl) {
        mThumbnailImageUrl = thumbnailImageUrl;
        return this;
    }
}
