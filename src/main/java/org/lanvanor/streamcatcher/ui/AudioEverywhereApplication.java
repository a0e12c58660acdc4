package org.lanvanor.streamcatcher.ui;

import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.dependenceinjection.AnalyticsModule;
import org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule;

/**
 * The manifest's application. It keeps the application context and the one object graph that
 * every screen and helper injects from.
 */
public class AudioEverywhereApplication extends Application {

    /**
     * These are static so code without a context can reach them. Both are set once in onCreate and
     * are null until then.
     */
    private static Context sContext;
    private static ObjectGraph sObjectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored before the graph exists, because the module's context binding
        // reads it when the first singleton is built.
        sContext = getApplicationContext();

        // This flag comes from a resource boolean, so it is fixed for the build and passed into
        // the module when the graph is created.
        boolean scanOverEthernet = getResources().getBoolean(R.bool.scanOverEthernet);
        sObjectGraph = ObjectGraph.create(new AudioEverywhereModule(scanOverEthernet),
                new AnalyticsModule());
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static ObjectGraph getObjectGraph() {
        return sObjectGraph;
    }
}
