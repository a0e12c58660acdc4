/*
 * Supplies and injects HelpFragment instances through Dagger's binding API. attach must run before
 * use: it requests the SkinManager binding and the members binding for MainFragment, and
 * getDependencies reports both as members-injection dependencies. injectMembers sets
 * HelpFragment's own mSkinManager first and then hands the same object to the MainFragment
 * binding, so fields declared there are injected too. get builds a new fragment with the
 * no-argument constructor each time and injects it.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

public final class HelpFragment$$InjectAdapter extends Binding<HelpFragment> implements Provider<HelpFragment>, MembersInjector<HelpFragment> {
    private Binding<SkinManager> mSkinManager;
    private Binding<MainFragment> supertype;

    public HelpFragment$$InjectAdapter() {
        super("org.lanvanor.streamcatcher.ui.fragment.HelpFragment", "members/org.lanvanor.streamcatcher.ui.fragment.HelpFragment", false, HelpFragment.class);
    }
    @Override public void attach(Linker linker) {
        mSkinManager = (Binding<SkinManager>)linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", HelpFragment.class, getClass().getClassLoader());
        supertype = (Binding<MainFragment>)linker.requestBinding("members/org.lanvanor.streamcatcher.ui.fragment.MainFragment", HelpFragment.class, getClass().getClassLoader(), false, true);
    }
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mSkinManager);
        injectMembersBindings.add(supertype);
    }
    @Override public HelpFragment get() {
        HelpFragment result = new HelpFragment();
        injectMembers(result);
        return result;
    }
    @Override public void injectMembers(HelpFragment object) {
        object.mSkinManager = mSkinManager.get();
        supertype.injectMembers(object);
    }
}
