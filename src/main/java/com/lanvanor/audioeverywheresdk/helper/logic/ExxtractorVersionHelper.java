package com.lanvanor.audioeverywheresdk.helper.logic;

public class ExxtractorVersionHelper {

    //partner information is supported starting from 2.30
    public static final String EXXTRACTOR_API_V2_PARTNER_INFORMATION = "2.30";

    //Files and location are supported starting from 2.10
    public static final String EXXTRACTOR_API_V2_MIN_VERSION = "2.10";


    /**
     * Compares dot-separated numeric parts left to right, only up to the shorter version's length.
     * Example: "2.30" against "2.10" is true at the second part, while "2" against "2.10" is true
     * because only the first part is compared. A non-numeric part in currentVersion counts as
     * greater; one in targetVersion gives false. A null argument throws.
     */
    public boolean isVersionGreaterOrEqualThan(String currentVersion, String targetVersion) {
        boolean exxtractorIsGreater = false;

        String[] currentVersionNumbers = currentVersion.split("\\.");
        String[] targetVersionNumbers = targetVersion.split("\\.");

        int tokensToProcess = Math.min(currentVersionNumbers.length, targetVersionNumbers.length);

        //Start comparing tokens by token
        for (int i = 0; i < tokensToProcess; i++) {
            String currentVersionToken = currentVersionNumbers[i];
            String otherVersionToken = targetVersionNumbers[i];

            int currentVersionInteger;
            int otherVersionInteger;
            try {
                currentVersionInteger = Integer.parseInt(currentVersionToken);
            } catch (Exception e) {
                //if the current version token is not numeric, the version is considered greater,
                //so all the features are enabled
                exxtractorIsGreater = true;
                break;
            }
            try {
                otherVersionInteger = Integer.parseInt(otherVersionToken);
                //if the integer in the current token version number is greater, means the box is greater
                if (currentVersionInteger > otherVersionInteger) {
                    exxtractorIsGreater = true;
                    break;
                } else if (currentVersionInteger < otherVersionInteger) {
                    //if instead the target is greater, the box is invalid.
                    exxtractorIsGreater = false;
                    break;
                }
                else
                {
                    //if it is the last token on the versions, and the numbers are equals, the versions
                    //are the same, so enable the features as well
                    if((i == tokensToProcess - 1) && (currentVersionInteger == otherVersionInteger) ){
                        exxtractorIsGreater = true;
                        break;
                    }
                }
            }
            //if exceptions occurs during conversions to INTs, means the version is corrupt so
            //not valid
            catch (Exception e)
            {
                exxtractorIsGreater = false;
                break;
            }
        }

        return exxtractorIsGreater;
    }

    /**
     * Depending on the passed exxtractor version, returns the corresponding
     * ExxtractorApiVersion
     *
     * @param mCurrentExxtractorVersion the version of the exxtractor box
     * @return the corresponging ExxtractorApiVersion that corresponds with this box version
     */
    public FeaturesHelper.ExxtractorApiVersion getApiVersionFromBoxVersion(String mCurrentExxtractorVersion) {

        FeaturesHelper.ExxtractorApiVersion version;

        // Checked highest version first, so a box at 2.30 or later never falls into the 2.10
        // branch.
        if(isVersionGreaterOrEqualThan(mCurrentExxtractorVersion, EXXTRACTOR_API_V2_PARTNER_INFORMATION)) {
            version = FeaturesHelper.ExxtractorApiVersion.EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION;
        }
        else
        {
            if(isVersionGreaterOrEqualThan(mCurrentExxtractorVersion, EXXTRACTOR_API_V2_MIN_VERSION))
            {
                version = FeaturesHelper.ExxtractorApiVersion.EXXTRACTOR_API_VERSION_2;
            }
            else
            {
                // Anything below 2.10, including corrupt target comparisons, maps to version 1.
                version = FeaturesHelper.ExxtractorApiVersion.EXXTRACTOR_API_VERSION_1;
            }
        }
        return version;

    }

}
