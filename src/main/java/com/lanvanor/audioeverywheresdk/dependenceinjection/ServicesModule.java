/*
 * Supplies a shared MessagingHelper and per-request ExxtractorVersionHelper instances to Dagger 1
 * for the three classes named in injects.
 */
package com.lanvanor.audioeverywheresdk.dependenceinjection;

import com.lanvanor.audioeverywheresdk.ChannelManager;
import com.lanvanor.audioeverywheresdk.ExxtractorConnection;
import com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection;
import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(library = true, complete = false ,

        injects = {
                //Android Services
                ManagerExxtractorConnection.class,

                //Connections
                ExxtractorConnection.class,

                //Business
                ChannelManager.class
        }

)
public class ServicesModule {
    public ServicesModule() {
    }

    // @Singleton makes the graph give every injection point the same MessagingHelper.
    @Provides
    @Singleton
    MessagingHelper provideMesagingHelper() {
        return new MessagingHelper();
    }


    // No scope, so each injection gets a new ExxtractorVersionHelper; that class holds only static
    // constants, so separate copies behave alike.
    @Provides
    ExxtractorVersionHelper providesExxtractorVersionHelper(){
        return new ExxtractorVersionHelper();
    }
}
