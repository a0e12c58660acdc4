/*
 * Turns parallel resource arrays and lists into demo model objects: audio channels keyed by unique
 * id, document categories, sliding banners and offers. Each generator walks its titles or names by
 * index and reads the other inputs at the same index. When a companion list is shorter or an entry
 * is blank, it falls back to an empty string or a formatted default. Banners and offers both go
 * through generateCustomButton for their shared fields and then add type, schedule and link
 * details. All methods are static and keep no state between calls.
 */
package com.lanvanor.demomode.helper;

import android.content.Context;
import android.content.res.TypedArray;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.business.model.DocumentData;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.Schedule;
import com.lanvanor.audioeverywheresdk.helper.logic.ColorHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.DateHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.UriHelpers;
import com.lanvanor.demomode.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the generic demo data: channels, document categories, banners and offers.
 */
public class DemoModelGenerator {

    /**
     * Builds one channel per entry in channelNames and reads the other arrays at the same index.
     * channelFormat must hold a placeholder for the one-based channel position.
     */
    public static Map<String, AudioChannel> generateChannelList(
            String[] channelNames,
            TypedArray streamingArrays,
            TypedArray channelImages,
            TypedArray largeChannelImages,
            String[] channelDescriptions,
            String channelFormat,
            Context appContext) {
        // LinkedHashMap keeps channels in input order. If two channels produce the same unique id,
        // the later one replaces the earlier value while the key keeps its first position.
        Map<String, AudioChannel> mDemoChannelList = new LinkedHashMap<>();

        for (int i = 0; i < channelNames.length; i++) {

            AudioChannel channel = new AudioChannel();
            // Channel numbers are zero-based while formatted titles and descriptions are
            // one-based: index 0 gets channel number "0" but is formatted with 1.
            channel.setChannelNumber(String.valueOf(i));
            channel.setPort("");

            // There may be fewer descriptions than names. For example, with three names and one
            // description, channels 1 and 2 use channelFormat filled with 2 and 3.
            if (channelDescriptions.length > i &&
                    !channelDescriptions[i].isEmpty()) {
                channel.setDescription(channelDescriptions[i]);
            } else {
                channel.setDescription(String.format(channelFormat, i + 1));
            }

            if (channelNames[i].isEmpty()) {
                channel.setTitle(String.format(channelFormat, i + 1));
            } else {
                channel.setTitle(channelNames[i]);
            }

            // The stream's raw resource id is stored as a decimal string in the IP address field.
            // A missing stream entry falls back to R.raw.channel_1_1, while missing images fall
            // back to resource id 0.
            channel.setBackgroundColor(ColorHelper.getWhiteColorAsString())
                    .setImageUrl(UriHelpers.getUriForResourceId(appContext, channelImages.getResourceId(i, 0)))
                    .setPlayingImageUrl(UriHelpers.getUriForResourceId(appContext, largeChannelImages.getResourceId(i, 0)))
                    .setIsPa(Boolean.FALSE)
                    .setIsAvailable(Boolean.TRUE)
                    .setIpAddress(String.valueOf(streamingArrays.getResourceId(i, R.raw.channel_1_1)))
                    .setSubtitle("")
                    .setTag("")
                    .setApiVersion(FeaturesHelper.ExxtractorApiVersion.getLastExxtractorApiVersion().getCode());
            mDemoChannelList.put(channel.generateUniqueId(), channel);
        }
        return mDemoChannelList;
    }

    /**
     * Reads one document list per category resource. A null categories array or a null titles
     * array yields an empty list.
     */
    public static List<DocumentCategory> generateDocuments(TypedArray currentCategories, String[] titles, Context appContext) {
        List<DocumentCategory> demoDocumentCategories = new ArrayList<>();

        if (currentCategories != null && titles != null) {
            for (int i = 0; i < currentCategories.length(); i++) {
                List<DocumentData> documents = DocumentData.getDocumentsForCategoryResourceId(currentCategories.getResourceId(i, 0), appContext);

                // Categories whose documents come back null are skipped, so the result can be
                // shorter than the input. Titles are still read by input index i, so they no
                // longer line up with output positions.
                if (documents != null) {
                    DocumentCategory category = new DocumentCategory();
                    category.setDocuments(documents);
                    category.setCategoryName(titles[i]);
                    demoDocumentCategories.add(category);
                }
            }
        }
        return demoDocumentCategories;
    }

    /**
     * Creates one banner per title. Descriptions, links and images are optional per index and
     * default to empty strings when their list is shorter than titles.
     */
    public static List<CustomButton> generateBanners(
            List<String> titles,
            List<String> descriptions,
            List<String> moreInfoUrls,
            List<Integer> dialogImages,
            List<Integer> tabletDialogImages,
            List<Integer> bannerImages,
            int[] bannerTypes,
            int deviceType,
            Context appContext){
        List<CustomButton> demoBannersList = new ArrayList<>();

        for (int i = 0; i < titles.size(); i++) {
            String bannersName;

            // Blank titles, including whitespace-only ones, become the banner title format filled
            // with the one-based position.
            if (StringUtils.isBlank(titles.get(i))) {
                bannersName = String.format(appContext.getString(R.string.sliding_banner_title_format), i + 1);
            } else {
                bannersName = titles.get(i);
            }

            String bannerDescription;
            if (descriptions.size() > i) {
                bannerDescription = descriptions.get(i);
            } else {
                bannerDescription = "";
            }

            String moreInfoUrl;
            if (moreInfoUrls.size() > i) {
                moreInfoUrl = moreInfoUrls.get(i);
            } else {
                moreInfoUrl = "";
            }

            String featuredImageUrl = "";
            String dialogImageUrl = "";

            // Device type 3 takes the dedicated tablet dialog images
            if (deviceType == Location.TABLET) {
                // On tablets the regular dialog image becomes the featured image and the tablet
                // image becomes the dialog image. On other devices the banner image is featured
                // and the dialog image is used in the dialog.
                if (dialogImages.size() > i) {
                    featuredImageUrl = UriHelpers.getUriForResourceId(appContext, dialogImages.get(i));
                }
                if (tabletDialogImages.size() > i) {
                    dialogImageUrl = UriHelpers.getUriForResourceId(appContext, tabletDialogImages.get(i));
                }
            } else {
                if (bannerImages.size() > i) {
                    featuredImageUrl = UriHelpers.getUriForResourceId(appContext, bannerImages.get(i));
                }
                if (dialogImages.size() > i) {
                    dialogImageUrl = UriHelpers.getUriForResourceId(appContext, dialogImages.get(i));
                }
            }

            CustomButton currentSlidingBanner = generateCustomButton(bannersName, bannerDescription, moreInfoUrl, dialogImageUrl, featuredImageUrl);

            // Offer and text type codes map to their content types. Any other code, or no code at
            // this index, gives "image".
            if (bannerTypes.length > i) {
                switch (bannerTypes[i]) {
                    case CustomButton.OFFER_BUTTON_TYPE:
                        currentSlidingBanner.setContentType("offer");
                        break;
                    case CustomButton.TEXT_BUTTON_TYPE:
                        currentSlidingBanner.setContentType("text");
                        break;
                    default:
                        currentSlidingBanner.setContentType("image");
                        break;
                }
            } else {
                currentSlidingBanner.setContentType("image");
            }

            demoBannersList.add(currentSlidingBanner);
        }
        return demoBannersList;
    }

    /**
     * Creates one offer per title, with a schedule that expires on a random future date.
     * Thumbnails, descriptions and links come from the same index in the other lists when present.
     */
    public static List<CustomButton> generateOffers(
            List<String> titles,
            List<Integer> phoneImages,
            List<Integer> tabletImages,
            List<String> descriptions,
            List<Integer> loadDocumentIntoOffer,
            List<Integer> offerDocuments,
            List<String> moreInfoUrls,
            int deviceType,
            Context appContext) {
        List<CustomButton> mDemoOfferList = new ArrayList<>();

        for (int i = 0; i < titles.size(); i++) {
            // moreInfoUrl stays empty when passed to generateCustomButton and is replaced below
            // only when a document or link exists for this index.
            String moreInfoUrl = "", thumbnailImageUrl = "", dialogImageUrl = "";
            String offerDescription, offerName;

            // Device type 3 takes the dedicated tablet images
            if (deviceType == Location.TABLET) {
                if (phoneImages.size() > i) {
                    thumbnailImageUrl = UriHelpers.getUriForResourceId(appContext, phoneImages.get(i));
                }

                if (tabletImages.size() > i) {
                    dialogImageUrl = UriHelpers.getUriForResourceId(appContext, tabletImages.get(i));
                }
            } else {
                // Off tablets, one phone image serves as both thumbnail and dialog image, and
                // tabletImages is ignored.
                if (phoneImages.size() > i) {
                    thumbnailImageUrl = UriHelpers.getUriForResourceId(appContext, phoneImages.get(i));
                    dialogImageUrl = UriHelpers.getUriForResourceId(appContext, phoneImages.get(i));
                }
            }

            // A missing or blank description falls back to the same formatted text as a blank
            // title, so an offer with neither gets an identical title and description.
            if (descriptions.size() > i) {
                if (StringUtils.isBlank(descriptions.get(i))) {
                    offerDescription = String.format(appContext.getString(R.string.offer_title_format), i + 1);
                } else {
                    offerDescription = descriptions.get(i);
                }
            } else {
                offerDescription = String.format(appContext.getString(R.string.offer_title_format), i + 1);
            }

            if (StringUtils.isBlank(titles.get(i))) {
                offerName = String.format(appContext.getString(R.string.offer_title_format), i + 1);
            } else {
                offerName = titles.get(i);
            }

            CustomButton currentOffer = generateCustomButton(offerName, offerDescription, moreInfoUrl, dialogImageUrl, "");

            currentOffer.getContentSchedule().setExpirationDate(DateHelper.getRandomFutureDate());
            currentOffer.setThumbnailImageUrl(thumbnailImageUrl);
            currentOffer.setContentType("offer");

            // A flag of 1 with a matching document wins over moreInfoUrls. With flags [0, 1] and
            // two documents, offer 1 links to its cached document, and offer 0 uses
            // moreInfoUrls[0] if present or otherwise keeps the empty link.
            if (loadDocumentIntoOffer.size() > i &&
                    loadDocumentIntoOffer.get(i) == 1 &&
                    offerDocuments.size() > i) {
                currentOffer.setMoreInfoUrl(DocumentData.getUrlFromResourceIdOnCacheDir(offerDocuments.get(i), appContext));
            } else if (moreInfoUrls.size() > i) {
                currentOffer.setMoreInfoUrl(moreInfoUrls.get(i));
            }
            mDemoOfferList.add(currentOffer);
        }
        return mDemoOfferList;
    }

    /**
     * Sets the fields shared by banners and offers, using an empty background colour and the demo
     * schedule. Callers set the content type and any extra links afterwards.
     */
    public static CustomButton generateCustomButton(String buttonTitle, String buttonDescription, String moreInfoUrl, String dialogImageUrl, String featuredImageUrl) {
        return new CustomButton()
                .setBackgroundColor("")
                .setContentSchedule(Schedule.getDemoSchedule())
                .setTitle(buttonTitle)
                .setDescription(buttonDescription)
                .setMoreInfoUrl(moreInfoUrl)
                .setDialogImageUrl(dialogImageUrl)
                .setFeaturedImageUrl(featuredImageUrl);
    }
}
