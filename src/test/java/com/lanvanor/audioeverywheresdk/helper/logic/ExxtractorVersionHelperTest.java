/*
 * Pins down how ExxtractorVersionHelper compares dotted box versions and which API level each box
 * version maps to. Parts are compared as numbers. The level steps up at 2.10 and at 2.30, and a
 * box version without a number maps to the newest level.
 */
package com.lanvanor.audioeverywheresdk.helper.logic;

import org.junit.Test;

import static com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper.ExxtractorApiVersion.EXXTRACTOR_API_VERSION_1;
import static com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper.ExxtractorApiVersion.EXXTRACTOR_API_VERSION_2;
import static com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper.ExxtractorApiVersion.EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExxtractorVersionHelperTest {

    private final ExxtractorVersionHelper helper = new ExxtractorVersionHelper();

    @Test
    public void comparesVersionsPartByPart() {
        assertTrue(helper.isVersionGreaterOrEqualThan("2.30", "2.30"));
        assertTrue(helper.isVersionGreaterOrEqualThan("3.0", "2.30"));
        // A text comparison would put 2.9 above 2.10; the expected false shows each part is
        // compared as a number.
        assertFalse(helper.isVersionGreaterOrEqualThan("2.9", "2.10"));
        // Only as many parts as the shorter version has are compared.
        assertTrue(helper.isVersionGreaterOrEqualThan("2", "2.30"));
        // A box that reports no number counts as the newest; a corrupt target is never reached.
        assertTrue(helper.isVersionGreaterOrEqualThan("Unknown", "2.30"));
        // A target part that is not a number makes the result false even though the first parts
        // are equal.
        assertFalse(helper.isVersionGreaterOrEqualThan("2.30", "2.x"));
    }

    @Test
    public void mapsBoxVersionsToApiVersions() {
        assertEquals(EXXTRACTOR_API_VERSION_1, helper.getApiVersionFromBoxVersion("2.9"));
        assertEquals(EXXTRACTOR_API_VERSION_2, helper.getApiVersionFromBoxVersion("2.10"));
        // 2.29 is the last box version on the plain second level; partner information starts at
        // exactly 2.30.
        assertEquals(EXXTRACTOR_API_VERSION_2, helper.getApiVersionFromBoxVersion("2.29"));
        assertEquals(EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION, helper.getApiVersionFromBoxVersion("2.30"));
        assertEquals(EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION, helper.getApiVersionFromBoxVersion("Unknown"));
    }
}
