/*
 * Supplies and injects GenericContentButtonFragment instances through Dagger's binding API. attach
 * must run first: it asks the linker for the SkinManager binding, which getDependencies then
 * reports as a members-injection dependency. injectMembers sets only mSkinManager, with no
 * supertype binding. get creates a fresh fragment with the no-argument constructor and injects it,
 * and the false passed to the constructor marks the binding as not a singleton.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

public final class GenericContentButtonFragment$$InjectAdapter extends Binding<GenericContentButtonFragment> implements Provider<GenericContentButtonFragment>, MembersInjector<GenericContentButtonFragment> {
    private Binding<SkinManager> mSkinManager;

    public GenericContentButtonFragment$$InjectAdapter() {
        super("org.lanvanor.streamcatcher.ui.fragment.GenericContentButtonFragment", "members/org.lanvanor.streamcatcher.ui.fragment.GenericContentButtonFragment", false, GenericContentButtonFragment.class);
    }
    @Override public void attach(Linker linker) {
        mSkinManager = (Binding<SkinManager>)linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", GenericContentButtonFragment.class, getClass().getClassLoader());
    }
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mSkinManager);
    }
    @Override public GenericContentButtonFragment get() {
        GenericContentButtonFragment result = new GenericContentButtonFragment();
        injectMembers(result);
        return result;
    }
    @Override public void injectMembers(GenericContentButtonFragment object) {
        object.mSkinManager = mSkinManager.get();
    }
}
