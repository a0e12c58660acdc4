/*
 * Mutable bean of a venue's display data. It is filled either by the eight-argument constructor,
 * or by the no-argument constructor followed by setters or field binding when read from JSON. No
 * field is validated or defaulted, so every getter may return null.
 */
package com.lanvanor.audioeverywheresdk.business.model;

/**
 * Describes the venue a box belongs to: its name, images, identifiers and the partner app's store
 * link. Field names match VenueDetailMixinAnnotations, whose annotations bind to them.
 */
public class VenueDetail {

    private String mName;
    private String mLogoUrl;
    private String mId;
    private String mBackgroundUrl;
    private String mDialogUrl;
    private String mExxtractorVersion;
    private String mExxtractorUniqueIdentifier;
    private String appStoreUrl;
    private String vendorUniqueIdentifier;

    /**
     * Leaves every field null; a mapper needs it to create the object before filling it from the
     * response.
     */
    public VenueDetail() {
    }

    /**
     * Sets eight of the nine fields; mExxtractorVersion is not a parameter and stays null.
     */
    public VenueDetail(String name, String logoUrl, String id, String backgroundUrl, String dialogUrl,
                       String exxtractorUniqueIdentifier, String appStoreUrl, String vendorUniqueIdentifier) {
        mName = name;
        mLogoUrl = logoUrl;
        mId = id;
        mBackgroundUrl = backgroundUrl;
        mDialogUrl = dialogUrl;
        mExxtractorUniqueIdentifier = exxtractorUniqueIdentifier;
        this.appStoreUrl = appStoreUrl;
        this.vendorUniqueIdentifier = vendorUniqueIdentifier;
    }

    public String getName() {
        return mName;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getBackgroundUrl() {
        return mBackgroundUrl;
    }

    public String getDialogUrl() {
        return mDialogUrl;
    }

    /**
     * No constructor or setter here assigns this field, so it is set only when a mapper fills the
     * field directly, and is otherwise null.
     */
    public String getExxtractorVersion() {
        return mExxtractorVersion;
    }

    public String getExxtractorUniqueIdentifier() {
        return mExxtractorUniqueIdentifier;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public String getVendorUniqueIdentifier() {
        return vendorUniqueIdentifier;
    }

    /**
     * These setters keep the field's m prefix in their names, while setDialogUrl, setAppStoreUrl
     * and setVendorUniqueIdentifier do not. A mapper deriving property names from setter names
     * therefore sees two naming styles.
     */
    public void setmName(String name) {
        mName = name;
    }

    public void setmLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    /**
     * The id has a setter but no getter; it is readable only through the field.
     */
    public void setmId(String id) {
        mId = id;
    }

    public void setmBackgroundUrl(String backgroundUrl) {
        mBackgroundUrl = backgroundUrl;
    }

    public void setDialogUrl(String dialogUrl) {
        mDialogUrl = dialogUrl;
    }

    public void setmExxtractorUniqueIdentifier(String exxtractorUniqueIdentifier) {
        mExxtractorUniqueIdentifier = exxtractorUniqueIdentifier;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public void setVendorUniqueIdentifier(String vendorUniqueIdentifier) {
        this.vendorUniqueIdentifier = vendorUniqueIdentifier;
    }
}
