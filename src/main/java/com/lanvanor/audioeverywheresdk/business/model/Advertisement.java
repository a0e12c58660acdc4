/*
 * Holds one ad payload: its type string, URL, skip delay and skip switch. The getters fill in
 * defaults, so a missing skip time reads as the 15-second auto-dismiss time and a missing skip
 * flag reads as true. An ad counts as valid only when its URL is non-null and non-empty.
 */
package com.lanvanor.audioeverywheresdk.business.model;

import com.google.common.base.Strings;

/**
 * A simple Ad payload, either an image or a video ad.
 */
public class Advertisement {
    public static final String IMAGE_AD = "image";
    public static final String VIDEO_AD = "video";
    public static final int INVALID_VIDEO_RESOURCE = 0;
    /**
     * This is shared by getSkipTime's fallback and getRecommendedAutoDismissTime, so changing it
     * changes both.
     */
    private static int TIME_FOR_AUTO_DISMISS_IMAGES = 15; // Time before images dismiss unless user dismisses sooner

    private String mType;
    private String mUrl;
    private Integer mSkipTime;
    private Boolean mSkipEnabled;

    @Override
    public String toString() {
        return "Advertisement{" +
                "mType='" + mType + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mSkipTime=" + mSkipTime +
                ", mSkipEnabled=" + mSkipEnabled +
                '}';
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setSkipTime(Integer skipTime) {
        mSkipTime = skipTime;
    }

    /**
     * Falls back to the auto-dismiss time when no skip time was set: unset gives 15,
     * setSkipTime(5) gives 5.
     */
    public Integer getSkipTime() {
        if( mSkipTime == null ) {
            return TIME_FOR_AUTO_DISMISS_IMAGES;
        } else {
            return mSkipTime;
        }
    }

    /**
     * Nothing in this class assigns mSkipEnabled, so here it reads as true unless the field is
     * filled by other means.
     */
    public Boolean getSkipEnabled() {
        if( mSkipEnabled == null ) {
            return true;
        } else {
            return mSkipEnabled;
        }
    }

    public static int getRecommendedAutoDismissTime() {
        return TIME_FOR_AUTO_DISMISS_IMAGES;
    }

    /*
        PUBLIC UTILITY METHODS
     */
    public boolean isValid() {
        // A null URL and an empty URL both give false; any non-empty string, even one made only of
        // spaces, gives true.
        return hasURL();
    }


    /*
        HELPER METHODS
     */
    private boolean hasURL() {
        return !Strings.isNullOrEmpty(mUrl);
    }
}
