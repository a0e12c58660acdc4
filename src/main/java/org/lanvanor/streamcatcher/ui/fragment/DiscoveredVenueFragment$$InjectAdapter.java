package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.bussines.AppTracking;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;

/**
 * A {@link Binding} implementation.
 * <p/>
 * <p>Build time code does constructor injection.
 *
 * @generated
 */
public final class DiscoveredVenueFragment$$InjectAdapter extends Binding<DiscoveredVenueFragment> implements Provider<DiscoveredVenueFragment>, MembersInjector<DiscoveredVenueFragment> {
    private Binding<ExxtractorConnectionFacade> mConnectionFacade;
    private Binding<AppTracking> mAppTracking;
    private Binding<OnPlaybackUpdatableFragment> supertype;

    /**
     * Creates a new binding to the constructor.
     *
     * @generated
     */
    public DiscoveredVenueFragment$$InjectAdapter() {
        super("org.lanvanor.streamcatcher.ui.fragment.DiscoveredVenueFragment", "members/org.lanvanor.streamcatcher.ui.fragment.DiscoveredVenueFragment", false, DiscoveredVenueFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     *
     * @generated
     */
    @Override
    public void attach(Linker linker) {
        mConnectionFacade = (Binding<ExxtractorConnectionFacade>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", DiscoveredVenueFragment.class, getClass().getClassLoader());
        mAppTracking = (Binding<AppTracking>) linker.requestBinding("org.lanvanor.streamcatcher.bussines.AppTracking", DiscoveredVenueFragment.class, getClass().getClassLoader());
        supertype = (Binding<OnPlaybackUpdatableFragment>) linker.requestBinding("members/org.lanvanor.streamcatcher.ui.fragment.OnPlaybackUpdatableFragment", DiscoveredVenueFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally gather the "leaf" injections to be run at injection time.  The leaves
     * are gathered at binding time to avoid unnecessary churn at run time.
     *
     * @generated
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mConnectionFacade);
        injectMembersBindings.add(mAppTracking);
        injectMembersBindings.add(supertype);
    }

    /**
     * Used internally to do provide new instances of the class.
     *
     * @generated
     */
    @Override
    public DiscoveredVenueFragment get() {
        DiscoveredVenueFragment result = new DiscoveredVenueFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Used internally to inject members on injection sites.
     *
     * @generated
     */
    @Override
    public void injectMembers(DiscoveredVenueFragment object) {
        object.mConnectionFacade = mConnectionFacade.get();
        object.mAppTracking = mAppTracking.get();
        supertype.injectMembers(object);
    }
}
