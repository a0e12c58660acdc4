/*
 * Supplies the web service factory to Dagger 1. provideExxtractorWebServiceFactory is its only
 * provider, and injects names the classes this graph may fill.
 */
package com.lanvanor.audioeverywheresdk.dependenceinjection;

import com.lanvanor.audioeverywheresdk.ChannelManager;
import com.lanvanor.audioeverywheresdk.ExxtractorConnection;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ExxtractorRetrofitWebServiceFactory;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;

import dagger.Module;
import dagger.Provides;

/**
 * complete = false lets the module rely on bindings defined in other modules; library = true stops
 * unused bindings being reported.
 */
@Module(library = true, complete = false ,

        injects = {
                //web services
                ExxtractorWebServiceFactory.class,

                //Connections
                ExxtractorConnection.class,

                //Business
                ChannelManager.class
        }

)
public class FactoryModule {
    public FactoryModule() {
    }

    @Provides
    ExxtractorWebServiceFactory provideExxtractorWebServiceFactory(){
        // Unscoped, so each injection receives a new ExxtractorRetrofitWebServiceFactory.
        return new ExxtractorRetrofitWebServiceFactory();
    }
}
