/*
 * Builds a client for one Exxtractor box address. It configures a WebServicesModule with the
 * address and API version, creates a Dagger ObjectGraph from that module, and pulls out the
 * interface matching the requested service type. Each call creates its own module and graph, so
 * services built for different addresses or versions do not share that configuration. The
 * two-argument overload defaults to the newest API version.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.app.AuthenticationWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ChannelInfoWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.DocumentCategoryWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorInformationWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorLocationService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;
import com.lanvanor.audioeverywheresdk.webservices.app.NeighborsWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.PlaybackWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ServerActionsWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ServerConfigWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.StatWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.UserWebService;

import dagger.ObjectGraph;

/**
 * Retrofit implementation of the {@link ExxtractorWebServiceFactory}.
 * Based on the {@link com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory.ExxtractorWebServiceType}
 * the appropriate webservice is constructed and returned.
 */
public class ExxtractorRetrofitWebServiceFactory implements ExxtractorWebServiceFactory {


    @Override
    public WebService buildWebService(String exxtractorAdress, ExxtractorWebServiceType serviceType, FeaturesHelper.ExxtractorApiVersion mApiVersion) {

        // Stays null for any service type without a case, so callers get null rather than an
        // exception.
        WebService service = null;

        WebServicesModule webservicesModule = new WebServicesModule();
        // The endpoint and version must be set before the graph is created, because the graph
        // builds services from this module.
        webservicesModule.setBoxEndPoint(exxtractorAdress);
        webservicesModule.setApiVersion(mApiVersion);

        // A new graph on every call means objects it creates are not reused by services from other
        // calls.
        ObjectGraph objectGraph = ObjectGraph.create(webservicesModule);

        // Each case requests an app-level interface type, and the module's bindings decide the
        // concrete class. For example, CHANNEL_INFO yields whatever the module provides for
        // ChannelInfoWebService.
        switch (serviceType) {
            case CHANNEL_INFO:
                service = objectGraph.get(ChannelInfoWebService.class);
                break;
            case PLAYBACK:
                service = objectGraph.get(PlaybackWebService.class);
                break;
            case DOCUMENT_CATEGORY:
                service = objectGraph.get(DocumentCategoryWebService.class);
                break;
            case EXXTRACTOR_LOCATION:
                service = objectGraph.get(ExxtractorLocationService.class);
                break;
            case AUTHENTICATION:
                service = objectGraph.get(AuthenticationWebService.class);
                break;
            case EXXTRACTOR_INFORMATION:
                service = objectGraph.get(ExxtractorInformationWebService.class);
                break;
            case USER:
                service = objectGraph.get(UserWebService.class);
                break;
            case NEIGHBORS:
                service = objectGraph.get(NeighborsWebService.class);
                break;
            case SERVER_CONFIG:
                service =objectGraph.get(ServerConfigWebService.class);
                break;
            case SERVICE_ACTIONS:
                service =objectGraph.get(ServerActionsWebService.class);
                break;
            case STAT:
                service = objectGraph.get(StatWebService.class);
                break;
            default:
                break;

        }
        return service;
    }

    /**
     * Convenience overload: buildWebService(address, PLAYBACK) behaves like
     * buildWebService(address, PLAYBACK, getLastExxtractorApiVersion()).
     */
    @Override
    public WebService buildWebService(String exxtractorAdress, ExxtractorWebServiceType serviceType) {

        return buildWebService(exxtractorAdress, serviceType, FeaturesHelper.ExxtractorApiVersion.getLastExxtractorApiVersion());
    }
}
