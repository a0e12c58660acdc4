/*
 * Declares a factory that builds the web service for one of the listed service types at a server
 * address. It can optionally target a given API version.
 */
package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.webservices.WebService;

public interface ExxtractorWebServiceFactory {

    /**
     * One constant for each kind of service the factory can be asked to build.
     */
    public enum ExxtractorWebServiceType {
        PLAYBACK, CHANNEL_INFO, EXXTRACTOR_INFORMATION, EXXTRACTOR_LOCATION, DOCUMENT_CATEGORY,
        AUTHENTICATION, USER, NEIGHBORS, SERVER_CONFIG, SERVICE_ACTIONS, STAT
    }

    WebService buildWebService(String address, ExxtractorWebServiceType serviceTypeToBuild);
    WebService buildWebService(String address, ExxtractorWebServiceType serviceTypeToBuild, FeaturesHelper.ExxtractorApiVersion apiVersion);
}
