/*
 * Declares a partial library Dagger module that supplies the helper objects used by the connection
 * and demo channel managers. MessagingHelper is scoped as a singleton, so all injection points in
 * one graph share one instance. ExxtractorVersionHelper is rebuilt on each request.
 */
package com.lanvanor.demomode.dependenceinjection;

import com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection;
import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper;
import com.lanvanor.demomode.DemoChannelManager;
import com.lanvanor.demomode.DemoExxtractorConnection;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, library = true, injects = {
        //DEMO MANAGERS...
        ManagerExxtractorConnection.class,
        DemoExxtractorConnection.class,
        DemoChannelManager.class,
})
public class ServicesModule {

    @Provides
    @Singleton
    MessagingHelper provideMesagingHelper() {
        return new MessagingHelper();
    }

    @Provides
    ExxtractorVersionHelper providesExxtractorVersionHelper() {
        return new ExxtractorVersionHelper();
    }
}
