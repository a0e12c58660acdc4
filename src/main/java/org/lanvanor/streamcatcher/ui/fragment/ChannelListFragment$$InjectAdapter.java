/*
 * Dagger binding for ChannelListFragment that fills its three injected fields. attach asks the
 * Linker for one binding per dependency, keyed by the dependency's class name, and getDependencies
 * reports those same three so the graph can link them first. get builds a fresh fragment and runs
 * injectMembers on it, which pulls one instance from each linked binding. attach must have run
 * before get or injectMembers, since the three fields start null.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.bussines.AppTracking;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

/**
 * Dagger binding that injects the members of {@link ChannelListFragment}.
 */
public final class ChannelListFragment$$InjectAdapter extends Binding<ChannelListFragment> implements Provider<ChannelListFragment>, MembersInjector<ChannelListFragment> {
    private Binding<ExxtractorConnectionFacade> mConnectionFacade;
    private Binding<AppTracking> mAppTracking;
    private Binding<SkinManager> mSkinManager;

    /**
     * The provide key and members key are both the fragment's class name, with the members key
     * marked by a "members/" prefix; false means the binding is not a singleton, so each get
     * returns a new fragment.
     */
    public ChannelListFragment$$InjectAdapter() {
        super("org.lanvanor.streamcatcher.ui.fragment.ChannelListFragment", "members/org.lanvanor.streamcatcher.ui.fragment.ChannelListFragment", false, ChannelListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mConnectionFacade = (Binding<ExxtractorConnectionFacade>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", ChannelListFragment.class, getClass().getClassLoader());
        mAppTracking = (Binding<AppTracking>) linker.requestBinding("org.lanvanor.streamcatcher.bussines.AppTracking", ChannelListFragment.class, getClass().getClassLoader());
        mSkinManager = (Binding<SkinManager>) linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", ChannelListFragment.class, getClass().getClassLoader());
    }

    /**
     * All three are listed only as members-injection dependencies, because get uses the
     * no-argument constructor and needs nothing for construction.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mConnectionFacade);
        injectMembersBindings.add(mAppTracking);
        injectMembersBindings.add(mSkinManager);
    }

    @Override
    public ChannelListFragment get() {
        ChannelListFragment result = new ChannelListFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Direct field writes need the target fields to be visible from this package, which is why
     * they are not private in ChannelListFragment.
     */
    @Override
    public void injectMembers(ChannelListFragment object) {
        object.mConnectionFacade = mConnectionFacade.get();
        object.mAppTracking = mAppTracking.get();
        object.mSkinManager = mSkinManager.get();
    }
}
