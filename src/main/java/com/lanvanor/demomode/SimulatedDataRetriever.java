package com.lanvanor.demomode;

import android.content.Context;
import android.content.res.TypedArray;

import com.lanvanor.audioeverywheresdk.business.model.Advertisement;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.VenueDetail;
import com.lanvanor.audioeverywheresdk.helper.logic.UriHelpers;

import java.util.List;
import java.util.Map;

/**
 * Each getter builds its data lazily and caches it. Subclasses' initialize methods must assign the
 * matching field, or every call runs initialization again.
 */
public abstract class SimulatedDataRetriever {

    public static final String EXXTRACTOR_DEMO = "Exxtractor Demo";
    public static final String RAW_RESOURCE_TYPE = "raw";
    protected Map<String, AudioChannel> mDemoChannelList;
    protected List<CustomButton> mDemoBannersList;
    protected List<CustomButton> mDemoOfferList;
    protected List<DocumentCategory> mDemoDocumentCategories;

    public static final String WELCOME_ADD_DEMO_NAME = "welcome_add_demo";
    private static final String LOG_TAG = "SimulatedDataRetriever";

    /**
     * returns a demo channel collection mocking the services that may be found in an exxtractor
     * the is utilized in Demo mode.
     */
    public Map<String, AudioChannel> getDemoChannels(Context appContext){
        if (mDemoChannelList == null){
            initializeChannels(appContext);
        }
        return mDemoChannelList;
    }

    /**
     * simply initializes the demo channel list as null, so if a demo channel is requested a new
     * copy is built.
     */
    public void cleanChannelsList(){
        // The next getDemoChannels call rebuilds the channels through initializeChannels.
        mDemoChannelList = null;
    }

    /**
     * Returns the mocked custom buttons utilized for demonstrating how custom buttons work,
     * initializing them on the first request.
     */
    public List<CustomButton> getDemoBanners(Context appContext, int deviceType){
        // deviceType only matters on the first call. Later calls return the cached list whatever
        // type is passed.
        if (mDemoBannersList == null){
            initializeBanners(appContext, deviceType);
        }
        return mDemoBannersList;
    }

    /**
     * Creates and returns a meta-data mock for an Exxtractor's location, holding the demo
     * advertisement and the demo venue detail, without a skin.
     * @return the mocked object representing the current location of the connected box
     */
    public Location getDemoLocation(Context appContext) {
        // A new Location is built on every call, nothing is cached.
        Location demo = new Location();
        demo.setCurrentAd(getDemoAdvertisement(appContext));
        demo.setCurrentSkin(null);
        demo.setVenueDetail(getVenueDetailForDemo(appContext));
        return demo;
    }

    /**
     * returns a demo offers collection mocking the services that may be found in an exxtractor
     * the is utilized in Demo mode.
     */
    public List<CustomButton> getDemoOffers(Context appContext, int deviceType){
        if (mDemoOfferList == null){
            initializeOffers(appContext, deviceType);
        }
        return mDemoOfferList;
    }

    public List<DocumentCategory> getDemoDocumentCategories(Context appContext){
        if (mDemoDocumentCategories == null){
            initializeDocuments(appContext);
        }
        return mDemoDocumentCategories;
    }

    public abstract void loadInformationForGenericCustomButton(List<String> titles, List<String> subtitles,
                                                      List<Integer> iconResourceId,
                                                      List<Integer> backgroundResourceId,
                                                      List<String> intentStrings,
                                                      Context appContext,
                                                      boolean empty);

    protected abstract void initializeChannels(Context appContext);

    protected abstract void initializeBanners(Context appContext, int deviceType);

    protected abstract void initializeOffers(Context appContext, int deviceType);

    protected abstract void initializeDocuments(Context appContext);

    public abstract VenueDetail getVenueFromAssets(Context appContext);

    /**
     * Returns the venueDetail to be used when the demo mode is on.
     * It relies on getVenueFromAssets() to create the basic object that is then populated with defaults
     * to avoid null exceptions when the demo mode is utilized.
     * @param appContext
     */
    protected VenueDetail getVenueDetailForDemo(Context appContext){
        // getVenueFromAssets must not return null. Its identifiers and URLs are then overwritten
        // with fixed demo values.
        VenueDetail toRet = this.getVenueFromAssets(appContext);
        toRet.setmId("");
        toRet.setmBackgroundUrl("");
        toRet.setDialogUrl("");
        toRet.setmExxtractorUniqueIdentifier(EXXTRACTOR_DEMO);
        toRet.setAppStoreUrl("DEMO URL- DO NOT USE IT");
        toRet.setVendorUniqueIdentifier("Exxtractor Demo");
        return toRet;
    }

    /**
     * Populates an advertisement mock that is actually used in apps related to demo mode, since
     * it is included in the {@link #getDemoLocation(Context)} method
     * @param appContext
     */
    protected Advertisement getDemoAdvertisement(Context appContext){
        Advertisement mockVanilla = new Advertisement();
        int addResource = appContext.getResources().getIdentifier(WELCOME_ADD_DEMO_NAME,
                RAW_RESOURCE_TYPE, appContext.getPackageName());
        // getIdentifier returns 0 when there is no raw resource with this name. The advertisement
        // then stays empty, with no type, URL or skip time.
        if (addResource != Advertisement.INVALID_VIDEO_RESOURCE){
            mockVanilla.setType("video");
            mockVanilla.setUrl(UriHelpers.getUriForResourceId(appContext, addResource));
            mockVanilla.setSkipTime(4);
        }
        return mockVanilla;
    }

    protected void populateListWithTypedArray(List<Integer> itemList, Context appContext, int typedArrayId) {
        TypedArray typedArray = appContext.getResources().obtainTypedArray(typedArrayId);
        for (int i = 0; i < typedArray.length(); i++) {
            // An entry that is not a resource is added as 0.
            int resourceId = typedArray.getResourceId(i, 0);
            itemList.add(resourceId);
        }
        // The TypedArray must be recycled after use and must not be read again afterwards.
        typedArray.recycle();
    }
}
