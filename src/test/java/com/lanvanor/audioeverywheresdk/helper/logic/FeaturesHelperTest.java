/*
 * Checks the features FeaturesHelper enables for API levels 1 to 3, built with fromInteger;
 * joining the five booleans into one string lets a single assertion cover each level.
 */
package com.lanvanor.audioeverywheresdk.helper.logic;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FeaturesHelperTest {

    /** Location, files, partner information, offers, all features. */
    private static String features(FeaturesHelper.ExxtractorApiVersion version) {
        FeaturesHelper helper = new FeaturesHelper(version);
        return "" + helper.isLocationEnabled() + helper.areFilesEnabled() + helper.arePartnerInformationEnabled()
                + helper.areOffersEnabled() + helper.areAllFeaturesEnabled();
    }

    @Test
    public void enablesFeaturesPerApiVersion() {
        // Level 1 enables nothing, level 2 adds location and files, and only level 3 enables the
        // rest.
        assertEquals("falsefalsefalsefalsefalse", features(FeaturesHelper.ExxtractorApiVersion.fromInteger(1)));
        assertEquals("truetruefalsefalsefalse", features(FeaturesHelper.ExxtractorApiVersion.fromInteger(2)));
        assertEquals("truetruetruetruetrue", features(FeaturesHelper.ExxtractorApiVersion.fromInteger(3)));
    }
}
