/*
 * Decides which features a box supports from its API version. The version is one mutable field,
 * set by the constructor or setCurrentVersion. Each check compares the version's numeric code
 * against a threshold, so a higher code enables everything a lower one does. A null version makes
 * every check throw a NullPointerException.
 */
package com.lanvanor.audioeverywheresdk.helper.logic;

public class FeaturesHelper {

    ExxtractorApiVersion mCurrentVersion;

    public enum ExxtractorApiVersion {
        /**
         * Codes rise with capability, and the checks compare these codes, not enum ordinals.
         */
        EXXTRACTOR_API_VERSION_1(1),
        EXXTRACTOR_API_VERSION_2(2),
        EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION(3);

        private int code;

        ExxtractorApiVersion(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Maps a stored code back to a constant and returns null for any code other than 1 to 3.
         */
        public static ExxtractorApiVersion fromInteger(int x) {
            ExxtractorApiVersion version;
            switch(x) {
                case 1:
                    version = EXXTRACTOR_API_VERSION_1;
                    break;
                case 2:
                    version = EXXTRACTOR_API_VERSION_2;
                    break;
                case 3:
                    version = EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION;
                    break;
                default:
                    version = null;
                    break;
            }
            return version;
        }

        public static ExxtractorApiVersion getLastExxtractorApiVersion() {
            return EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION;
        }
    }

    public FeaturesHelper(ExxtractorApiVersion currentVersion){
        mCurrentVersion = currentVersion;
    }

    public void setCurrentVersion(ExxtractorApiVersion currentVersion){
        mCurrentVersion = currentVersion;
    }

    public boolean isLocationEnabled(){
        // Code 2 or higher; files use the same threshold.
        return (mCurrentVersion.getCode() >= ExxtractorApiVersion.EXXTRACTOR_API_VERSION_2.getCode());
    }

    public boolean areFilesEnabled(){
        return (mCurrentVersion.getCode() >= ExxtractorApiVersion.EXXTRACTOR_API_VERSION_2.getCode());
    }

    public boolean arePartnerInformationEnabled() {
        return (mCurrentVersion.getCode() >= ExxtractorApiVersion.EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION.getCode());
    }

    /**
     * Offers share the partner information threshold, code 3.
     */
    public boolean areOffersEnabled() {
        return arePartnerInformationEnabled();
    }

    public boolean areAllFeaturesEnabled() {
        // The threshold follows whichever constant getLastExxtractorApiVersion returns, now code
        // 3.
        return (mCurrentVersion.getCode() >= ExxtractorApiVersion.getLastExxtractorApiVersion().getCode());
    }
}
