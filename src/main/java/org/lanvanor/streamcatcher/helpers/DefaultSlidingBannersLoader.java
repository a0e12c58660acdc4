package org.lanvanor.streamcatcher.helpers;

import android.content.Context;
import android.content.res.TypedArray;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.demomode.helper.DemoModelGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.lanvanor.streamcatcher.R;

/**
 * Class that is responsible to loader the different button banners with default data.
 */
public class DefaultSlidingBannersLoader
{
    /**
     * All resource arrays are matched by index, so they must have the same length and order for
     * each banner to get its matching name, text, URL, images and type.
     */
    public static List<CustomButton> getDefaultSlidingBanners(Context context, int deviceType)
    {
        //The description is the texts description shown
        List<String> bannerTextDescriptions = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.default_banners_descriptions)));
        //The names of each banner
        List<String> bannerNames = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.default_banners_names)));
        //The more info urls of each banner
        List<String> bannerInfoUrls = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.default_banners_urls)));
        //Loading the images that are gonna be shown when the banner is clicked
        List<Integer> dialogImages = getResourceArray(context, R.array.default_dialog_banner_images_dialog);
        //Loading the images that are gonna be shown when the banner is clicked on tablet
        List<Integer> tabletDialogImages = getResourceArray(context, R.array.default_dialog_banner_images_dialog_tablet);
        //Loading the images that are gonna be shown on the app
        List<Integer> bannerImages = getResourceArray(context, R.array.default_sliding_banner_images);
        //Loading the banners types for each banner image.
        int[] bannerTypes = context.getResources().getIntArray(R.array.default_sliding_banners_types);

        //Finally wrap all that information and generate the banners
        List<CustomButton> generatedBanners = DemoModelGenerator.generateBanners(bannerNames, bannerTextDescriptions, bannerInfoUrls, dialogImages, tabletDialogImages, bannerImages, bannerTypes, deviceType, context);

        return generatedBanners;
    }

    private static List<Integer> getResourceArray(Context context, int collectionResourceId)
    {
        List<Integer> resources = new ArrayList<>();
        // A missing entry yields resource ID 0 instead of an exception.
        TypedArray generatedArray = context.getResources().obtainTypedArray(collectionResourceId);
        for (int i = 0; i < generatedArray.length(); i++)
        {
            resources.add(generatedArray.getResourceId(i, 0));
        }

        //Once the resource IDs have been read, the typed array must be recycled.
        generatedArray.recycle();
        return resources;
    }
}
