/*
 * Declares a partial library Dagger module whose one provider answers requests for
 * ExxtractorWebServiceFactory with a new Retrofit-based implementation. The provider has no scope,
 * so each injection point gets its own instance.
 */
package com.lanvanor.demomode.dependenceinjection;

import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ExxtractorRetrofitWebServiceFactory;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;
import com.lanvanor.demomode.DemoChannelManager;
import com.lanvanor.demomode.DemoExxtractorConnection;

import dagger.Module;
import dagger.Provides;

@Module(complete = false, library = true, injects = {
        //FACTORY
        ExxtractorWebServiceFactory.class,
        //MANAGERS...
        DemoExxtractorConnection.class,
        DemoChannelManager.class,
})
public class FactoryModule {

    @Provides
    ExxtractorWebServiceFactory provideExxtractorWebServiceFactory() {
        return new ExxtractorRetrofitWebServiceFactory();
    }
}
