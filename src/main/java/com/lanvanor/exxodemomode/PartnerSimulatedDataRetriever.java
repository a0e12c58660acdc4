/*
 * Supplies demo-mode content from the app's own resources: a fixed venue, plus channels, document
 * categories, banners and offers. Each initialize method reads resource arrays, hands them to
 * DemoModelGenerator, and stores the result in an inherited field (mDemoChannelList,
 * mDemoDocumentCategories, mDemoBannersList, mDemoOfferList). Banners and offers share
 * loadInformationForGenericCustomButton, which uses a flag to pick one of two sets of resource
 * arrays and fills lists that the caller owns. Image and document id lists are filled through the
 * inherited populateListWithTypedArray helper.
 */
package com.lanvanor.exxodemomode;

import android.content.Context;
import android.content.res.TypedArray;

import com.lanvanor.audioeverywheresdk.business.model.VenueDetail;
import com.lanvanor.demomode.SimulatedDataRetriever;
import com.lanvanor.demomode.helper.DemoModelGenerator;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class PartnerSimulatedDataRetriever extends SimulatedDataRetriever {

    @Override
    public VenueDetail getVenueFromAssets(Context context) {
        VenueDetail currentVenue = new VenueDetail();
        currentVenue.setmName("Demo Venue");
        String imageUri = "android.resource://" + context.getPackageName() + "/" + R.drawable.logo_1;
        currentVenue.setmLogoUrl(imageUri);
        return currentVenue;
    }

    @Override
    protected void initializeChannels(Context context) {
        mDemoChannelList = new LinkedHashMap<>();
        String[] names = context.getResources().getStringArray(R.array.exx_channels_names);
        TypedArray streaming = context.getResources().obtainTypedArray(R.array.exx_streaming);
        TypedArray images = context.getResources().obtainTypedArray(R.array.exx_channel_images);
        TypedArray imagesLarge = context.getResources().obtainTypedArray(R.array.exx_channel_images_large);
        String[] descriptions = context.getResources().getStringArray(R.array.exx_channels_description);

        String channelFormat = context.getString(R.string.channel_format);
        // All three TypedArrays are still open here because the generator reads from them; they
        // are released only after it returns.
        mDemoChannelList = DemoModelGenerator.generateChannelList(names, streaming, images, imagesLarge,
                descriptions, channelFormat, context);
        // Recycling returns the TypedArrays to the resource system, and they must not be read
        // after this point; the String arrays need no release.
        images.recycle();
        imagesLarge.recycle();
        streaming.recycle();
    }

    @Override
    public void initializeDocuments(Context context) {
        TypedArray categories = context.getResources().obtainTypedArray(R.array.exxo_docs_categories);
        String[] names = context.getResources().getStringArray(R.array.exxo_categories_name);
        mDemoDocumentCategories = DemoModelGenerator.generateDocuments(categories, names, context);
        // Only categories is a TypedArray, so it is the only value that needs recycling.
        if (categories != null)
            categories.recycle();
    }

    @Override
    protected void initializeBanners(Context context, int deviceType) {

        List<String> bannerNameList = new ArrayList<>();
        List<String> bannerDescriptionList = new ArrayList<>();
        List<Integer> dialogImageList = new ArrayList<>();
        List<Integer> dialogImageListTablets = new ArrayList<>();
        List<String> bannerUrlList = new ArrayList<>();
        List<Integer> imageList = new ArrayList<>();
        // Passing false selects the banner resource arrays, and the five lists are filled in
        // place.
        loadInformationForGenericCustomButton(bannerNameList, bannerDescriptionList, dialogImageList,
                dialogImageListTablets, bannerUrlList, context, false);

        // Banner types come as plain ints, while the slide images are resource ids collected
        // through the helper.
        int[] typeOfBanner = context.getResources().getIntArray(R.array.exx_sliding_banners_types);
        populateListWithTypedArray(imageList, context, R.array.exx_sliding_banner_images);
        mDemoBannersList = DemoModelGenerator.generateBanners(bannerNameList, bannerDescriptionList, bannerUrlList,
                dialogImageList, dialogImageListTablets, imageList, typeOfBanner, deviceType, context);
    }

    @Override
    protected void initializeOffers(Context context, int deviceType) {

        List<Integer> largeImageList = new ArrayList<>();
        List<Integer> largeTabletImageList = new ArrayList<>();
        List<String> descriptionList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        List<String> offerUrlList = new ArrayList<>();
        List<Integer> offerDocumentId = new ArrayList<>();

        // Passing true selects the offer resource arrays; the titles and offer images come back
        // through these lists.
        loadInformationForGenericCustomButton(titleList, descriptionList, largeImageList,
                largeTabletImageList, offerUrlList, context, true);
        int offerHasDocument[] = context.getResources().getIntArray(R.array.exx_offerHasDocument);
        // Guava's Ints.asList wraps the int array as a fixed-size List<Integer>, so the generator
        // receives a list rather than a primitive array.
        List<Integer> offerHasDocumentList = Ints.asList(offerHasDocument);

        populateListWithTypedArray(offerDocumentId, context, R.array.exx_documents_offers);
        mDemoOfferList = DemoModelGenerator.generateOffers(titleList, largeImageList, largeTabletImageList,
                descriptionList, offerHasDocumentList, offerDocumentId, offerUrlList, deviceType, context);
    }

    /**
     * Resolves the five resource ids from forOffers, empties the caller's lists, then refills
     * them, so calling it again replaces the lists' contents instead of adding to them. The lists
     * must support clear and addAll; the callers in this class pass ArrayLists.
     */
    @Override
    public void loadInformationForGenericCustomButton(List<String> titleList, List<String> descriptionList,
                                                      List<Integer> largeImageList, List<Integer> largeTabletImageList,
                                                      List<String> urlList, Context context,
                                                      boolean forOffers) {
        int tittleId;
        if (forOffers)
            tittleId = R.array.exx_offers;
        else
            tittleId = R.array.exx_banners_names;
        int descriptionId;
        if (forOffers)
            descriptionId = R.array.exx_offers_descriptions;
        else
            descriptionId = R.array.exx_banners_descriptions;
        int largeImageListId;
        if (forOffers)
            largeImageListId = R.array.exx_offers_dialgs;
        else
            largeImageListId = R.array.exx_dialog_banner_images_dialog;
        int largeTabletImageIdList;
        if (forOffers)
            largeTabletImageIdList = R.array.exx_offers_dialgs_tablets;
        else
            largeTabletImageIdList = R.array.exx_dialog_banner_images_dialog_tablet;
        int urlId;
        if (forOffers)
            urlId = R.array.exx_offers_urls;
        else
            urlId = R.array.exx_banners_urls;

        // Clearing first keeps stale entries from an earlier call out of the result.
        titleList.clear();
        descriptionList.clear();
        largeImageList.clear();
        largeTabletImageList.clear();
        urlList.clear();

        // Titles, descriptions and URLs are copied straight from string arrays, while the two
        // image lists hold resource ids read by the helper.
        titleList.addAll(Arrays.asList(context.getResources().getStringArray(tittleId)));
        descriptionList.addAll(Arrays.asList(context.getResources().getStringArray(descriptionId)));
        urlList.addAll(Arrays.asList(context.getResources().getStringArray(urlId)));

        populateListWithTypedArray(largeImageList, context, largeImageListId);
        populateListWithTypedArray(largeTabletImageList, context, largeTabletImageIdList);

    }

}
