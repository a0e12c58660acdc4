/*
 * Dagger module that gives the four listed UI classes an AppTracking, backed by
 * GoogleAnalyticsAppTracking. complete = false lets it rely on bindings from other modules, and
 * library = true allows it to provide bindings that go unused.
 */
package org.lanvanor.streamcatcher.dependenceinjection;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.lanvanor.streamcatcher.bussines.AppTracking;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.lanvanor.streamcatcher.ui.fragment.ChannelListFragment;
import org.lanvanor.streamcatcher.ui.fragment.DiscoveredVenueFragment;
import org.lanvanor.streamcatcher.ui.fragment.OfferListFragment;
import org.lanvanor.streamcatcher.webservice.app.tracking.GoogleAnalyticsAppTracking;

@Module(
        complete = false,
        library = true,
        injects = {
                ChannelListFragment.class,
                MainActivity.class,
                DiscoveredVenueFragment.class,
                OfferListFragment.class
        }
)
public class AnalyticsModule {

    // @Singleton makes the graph call this once and share the instance.
    @Provides
    @Singleton
    AppTracking providesAppTracking() {
        return new GoogleAnalyticsAppTracking();
    }
}
