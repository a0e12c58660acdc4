/*
 * Builds and fills SettingsFragment objects for the object graph. attach looks up one binding for
 * the connection facade and one for MainFragment's members, and getDependencies reports both as
 * members-injection dependencies. get creates a fragment and runs injectMembers, which sets the
 * facade field and then passes the object to the supertype binding. attach must run before get or
 * injectMembers, since both read the fields it sets.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;

/**
 * Dagger binding that provides SettingsFragment instances and injects their members.
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> implements Provider<SettingsFragment>, MembersInjector<SettingsFragment> {

    private Binding<ExxtractorConnectionFacade> mConnectionFacade;
    private Binding<MainFragment> supertype;

    public SettingsFragment$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so every get call returns a new
        // fragment.
        super("org.lanvanor.streamcatcher.ui.fragment.SettingsFragment", "members/org.lanvanor.streamcatcher.ui.fragment.SettingsFragment", false, SettingsFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mConnectionFacade = (Binding<ExxtractorConnectionFacade>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", SettingsFragment.class, getClass().getClassLoader());
        // Requested by its members key, so only MainFragment's injectable fields are resolved, not
        // a way to construct it.
        supertype = (Binding<MainFragment>) linker.requestBinding("members/org.lanvanor.streamcatcher.ui.fragment.MainFragment", SettingsFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mConnectionFacade);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SettingsFragment get() {
        SettingsFragment result = new SettingsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsFragment object) {
        object.mConnectionFacade = mConnectionFacade.get();
        supertype.injectMembers(object);
    }

}
