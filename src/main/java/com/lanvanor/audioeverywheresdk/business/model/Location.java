/*
 * Groups the current advertisement, skin and venue detail into one mutable holder. Each stays null
 * until its setter runs, and toString prints all three through their own toString.
 */
package com.lanvanor.audioeverywheresdk.business.model;

public class Location {

    private Advertisement mCurrentAdvertisement;
    private Skin mCurrentSkin;
    private VenueDetail mVenueDetail;

    @Override
    public String toString() {
        return "Location{" +
                "mCurrentAdvertisement=" + mCurrentAdvertisement +
                ", mCurrentSkin=" + mCurrentSkin +
                ", mVenueDetail=" + mVenueDetail +
                '}';
    }

    /**
     * Reads the advertisement field; it pairs with setCurrentAd below.
     */
    public Advertisement getCurrentAd() {
        return mCurrentAdvertisement;
    }

    public Skin getCurrentSkin() {
        return mCurrentSkin;
    }

    public VenueDetail getVenueDetail() {
        return mVenueDetail;
    }


    public void setCurrentAd(Advertisement currentAdvertisement) {
        this.mCurrentAdvertisement = currentAdvertisement;
    }

    public void setCurrentSkin(Skin currentSkin) {
        this.mCurrentSkin = currentSkin;
    }

    public void setVenueDetail(VenueDetail venueDetail) {
        this.mVenueDetail = venueDetail;
    }

    /*
     * Constant Fields
     */
    public static final int PHONE = 2;
    /**
     * Plain int constants, with PHONE above; no field or method in this class reads them, so what
     * the values mean rests with callers.
     */
    public static final int TABLET = 3;
}
