/*
 * Models one audio channel as a mutable record. It has chained setters, getters that replace
 * missing values with defaults, and protected setters for the legacy server format.
 * getBackgroundColor normalizes the stored color through ColorHelper and writes the result back.
 * Gain is stored inverted against a maximum of 4, and legacy titles have literal backslash-u hex
 * escapes turned into characters. generateUniqueId joins the IP address and the channel number
 * into one key.
 */
package com.lanvanor.audioeverywheresdk.business.model;

import android.content.Context;

import com.lanvanor.audioeverywheresdk.helper.logic.ColorHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioChannel {
    /**
     * This is the upper end that setGain subtracts from when it stores the inverted gain.
     */
    private static int MAX_GAIN_LEVEL = 4;
    private static Map<String, AudioChannel> demoChannelList;

    /*
        Playing status of the channel
     */
    public enum ChannelStatus {
        PLAYING,
        STOPPED,
        READY,
        ISSUE,
        LOADING
    };

    // MARK: - Private variables
    private ChannelStatus mState = ChannelStatus.READY;
    private String mChannelNumber;
    private String mPort;
    private String mTitle;
    private String mDescription;
    private String mBackgroundColor;
    private String mImageUrl;
    private String mPlayingImageUrl;
    private Boolean mIsPa;
    private Boolean mIsAvailable;
    private String mIpAddress;
    private String mSubtitle;
    private String mTag;
    private Integer mGain;
    private Integer mApiVersion; // Used to determine API version


    @Override
    public String toString() {
        return "AudioChannel{" +
                "mState=" + mState +
                ", mChannelNumber='" + mChannelNumber + '\'' +
                ", mPort='" + mPort + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mBackgroundColor='" + mBackgroundColor + '\'' +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mPlayingImageUrl='" + mPlayingImageUrl + '\'' +
                ", mIsPa=" + mIsPa +
                ", mIsAvailable=" + mIsAvailable +
                ", mIpAddress='" + mIpAddress + '\'' +
                ", mSubtitle='" + mSubtitle + '\'' +
                ", mTag='" + mTag + '\'' +
                ", mGain=" + mGain +
                ", mApiVersion=" + mApiVersion +
                '}';
    }
    /*
        GETTING METHODS
     */
    public ChannelStatus getState() {
        return mState;
    }

    public String getChannelNumber() {
        return mChannelNumber;
    }

    public String getPort() {
        return mPort;
    }

    public String getTitle() {
        // Title, description, subtitle and tag all read as an empty string when unset, so callers
        // never get null from these four getters.
        return mTitle == null ? "" : mTitle;
    }

    public String getDescription() {
        return mDescription == null ? "" : mDescription;
    }

    /**
     * The getter also writes to the field. A set color is formatted, then kept if ColorHelper
     * accepts it or replaced with white. A null color is replaced with a random color. Because the
     * result is stored, later calls re-check the stored value instead of drawing a new random
     * color each time.
     */
    public String getBackgroundColor() {
        String mHexColor;
        if( mBackgroundColor != null ) {
            mHexColor = ColorHelper.formatColorString(mBackgroundColor);
            if( ColorHelper.isColorValid(mHexColor) ) {
                mBackgroundColor = mHexColor;
            } else {
                mBackgroundColor = ColorHelper.getWhiteColorAsString();
            }
        } else {
            mBackgroundColor = ColorHelper.getRandomColor();
        }
        return mBackgroundColor;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getPlayingImageUrl() {
        return mPlayingImageUrl;
    }

    public Boolean getIsPa() {
        // An unset PA flag reads as false. getIsAvailable has no such default and can return null.
        return mIsPa == null? false : mIsPa;
    }

    public Boolean getIsAvailable() {
        return mIsAvailable;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getSubtitle() {
        return mSubtitle == null ? "" : mSubtitle;
    }

    public String getTag() {
        return mTag == null ? "" : mTag;
    }

    public FeaturesHelper.ExxtractorApiVersion getCurrentApiVersion() {
        // An unset API version is treated as version 1; any stored number is mapped through
        // ExxtractorApiVersion.fromInteger.
        return mApiVersion == null ? FeaturesHelper.ExxtractorApiVersion.EXXTRACTOR_API_VERSION_1 : FeaturesHelper.ExxtractorApiVersion.fromInteger(mApiVersion);
    }

    public Integer getGain() {
        return mGain;
    }

    /*
        SETTING METHODS
     */
    public AudioChannel setState(ChannelStatus state) {
        mState = state;
        return this;
    }
    public AudioChannel setChannelNumber(String channelNumber) {
        mChannelNumber =  channelNumber;
        return this;
    }

    public AudioChannel setPort(String port) {
        mPort = port;
        return this;
    }

    public AudioChannel setTitle(String title) {
        mTitle = title;
        return this;
    }

    public AudioChannel setDescription(String description) {
        mDescription = description;
        return this;
    }

    public AudioChannel setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public AudioChannel setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public AudioChannel setPlayingImageUrl(String imageUrl) {
        mPlayingImageUrl = imageUrl;
        return this;
    }

    public AudioChannel setIsPa(Boolean isPa) {
        mIsPa = isPa;
        return this;
    }

    public AudioChannel setIsAvailable(Boolean isAvailable) {
        mIsAvailable = isAvailable;
        return this;
    }

    public AudioChannel setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
        return this;
    }

    public AudioChannel setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        return this;
    }

    public AudioChannel setTag(String tag) {
        mTag = tag;
        return this;
    }

    // The gain is stored inverted, relative to MAX_GAIN_LEVEL.
    public AudioChannel setGain(Integer gain) {
        // The inverted value is what getGain returns later: setGain(1) stores and returns 3, and
        // setGain(4) gives 0. A null argument throws a NullPointerException when it is unboxed.
        mGain = MAX_GAIN_LEVEL - gain;
        return this;
    }

    public AudioChannel setApiVersion(Integer apiVersion) {
        mApiVersion = apiVersion;
        return this;
    }

    /*
        Replaces literal \\uXXXX escape sequences in the text with the characters they stand for
     */
    private String evaluateUnicode(String text) {
        // The pattern matches a literal backslash, the letter u, and exactly four hex digits, in
        // either case. For example, a backslash, u, then 0041 becomes the character A.
        Pattern pattern = Pattern.compile("(?i)\\\\u([\\da-f]{4})");
        Matcher matcher = pattern.matcher(text);
        StringBuffer sb = new StringBuffer(); // note: stringBuffer required by matcher
        while (matcher.find()) {
            // The decoded character is quoted, so a decoded '$' or '\' is taken literally.
            String symbol = String.valueOf
                    ((char) Integer.parseInt(matcher.group(1), 16));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(symbol));
        }
        // appendTail copies the text after the last match; without it, everything after the final
        // escape would be dropped.
        matcher.appendTail(sb);
        return sb.toString();
    }

    // These methods are for legacy framework support
    protected void setLegacyChannelNumber(String channelNumber) {
        mChannelNumber = channelNumber;
    }

    protected void setLegacyChannelTitle(String title) {
        // Only this legacy path decodes escapes; setTitle stores its input as given. A null title
        // throws, because the matcher needs a non-null string.
        mTitle = evaluateUnicode(title);
    }

    protected void setLegacyImageURL(String imageUrl) {
        mImageUrl = imageUrl;
    }

    protected void setLegacyLargeImageURL(String largeImageUrl) {
        mPlayingImageUrl = largeImageUrl;
    }

    protected void setLegacyName(String name) {
        // The legacy name is stored as the tag, so getTag returns it.
        mTag = name;
    }

    protected void setLegacyIsPaChannel(Boolean isPaChannel) {
        mIsPa = isPaChannel;
    }

    // Create a unique id from the attributes that uniquely describe the channel
    public String generateUniqueId() {
        // The key combines IP address and channel number, so the same channel number on two
        // servers gives two ids. Unset fields show up as the text "null", for example "null:3".
        return mIpAddress + ":" + mChannelNumber;
    }

    /*
        UTILITY METHODS FOR THE DEMO MODE
     */
    public static Map<String, AudioChannel> generateAudioChannelsForDemo(Context appContext, String partnerId) {
        if( demoChannelList == null ) {
        }
        return demoChannelList;
    }


}
