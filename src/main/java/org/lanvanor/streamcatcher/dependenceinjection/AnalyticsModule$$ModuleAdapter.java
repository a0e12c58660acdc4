/*
 * Registers AnalyticsModule with Dagger's object graph. The constructor declares which classes may
 * be injected. getBindings adds a single binding for AppTracking, and its provider calls the
 * module's providesAppTracking method.
 */
package org.lanvanor.streamcatcher.dependenceinjection;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.bussines.AppTracking;

/**
 * A manifest of {@link Module}s loaded into the object graph.
 */
public final class AnalyticsModule$$ModuleAdapter extends ModuleAdapter<AnalyticsModule> {
  /**
   * The "members/" keys ask for field injection into the four classes listed in the module's
   * injects.
   */
  private static final String[] INJECTS = { "members/org.lanvanor.streamcatcher.ui.fragment.ChannelListFragment", "members/org.lanvanor.streamcatcher.ui.activities.MainActivity", "members/org.lanvanor.streamcatcher.ui.fragment.DiscoveredVenueFragment", "members/org.lanvanor.streamcatcher.ui.fragment.OfferListFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AnalyticsModule$$ModuleAdapter() {
    // The flags mirror @Module: the module is not an override, is incomplete, and is a library.
    super(AnalyticsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public AnalyticsModule newModule() {
    return new AnalyticsModule();
  }

  @Override public void getBindings(BindingsGroup map, AnalyticsModule module) {
    // The binding key is the fully qualified AppTracking type name, which is the key that
    // injection points look up.
    map.contributeProvidesBinding("org.lanvanor.streamcatcher.bussines.AppTracking", new ProvidesAppTrackingProvidesAdapter(module));
  }

  /**
   * Provides Singleton methods injected by this library.
   */
  public static final class ProvidesAppTrackingProvidesAdapter extends ProvidesBinding<AppTracking> implements Provider<AppTracking> {
    private final AnalyticsModule module;

    public ProvidesAppTrackingProvidesAdapter(AnalyticsModule module) {
      // The true argument marks the binding as a singleton, so the graph keeps one AppTracking
      // instance.
      super("org.lanvanor.streamcatcher.bussines.AppTracking", true, "org.lanvanor.streamcatcher.dependenceinjection.AnalyticsModule", "providesAppTracking");
      this.module = module;
      setLibrary(true);
    }

    @Override public AppTracking get() {
      // No caching happens here; each call reaches the module method.
      return module.providesAppTracking();
    }
  }
}
