/*
 * Builds and fills ScanningFragment instances for the Dagger 1 object graph. attach first resolves
 * the bindings for the connection facade, the networking helper and MainFragment's member
 * injections. get then creates a fragment with its no-argument constructor. injectMembers copies
 * the resolved values into its fields before handing the fragment to the parent class's injector.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper;

/**
 * A binding representation of a scanning fragment.
 */
public final class ScanningFragment$$InjectAdapter extends Binding<ScanningFragment> implements Provider<ScanningFragment>, MembersInjector<ScanningFragment> {
    private Binding<ExxtractorConnectionFacade> mConnectionFacade;
    private Binding<NetworkingHelper> mNetworkingHelper;
    private Binding<MainFragment> supertype;

    public ScanningFragment$$InjectAdapter() {
        // The provide key is the class name and the members key is the same name with the members/
        // prefix. The false flag marks this binding as not a singleton, so each get call builds a
        // new fragment.
        super("org.lanvanor.streamcatcher.ui.fragment.ScanningFragment", "members/org.lanvanor.streamcatcher.ui.fragment.ScanningFragment", false, ScanningFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mConnectionFacade = (Binding<ExxtractorConnectionFacade>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", ScanningFragment.class, getClass().getClassLoader());
		mNetworkingHelper = (Binding<NetworkingHelper>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper", ScanningFragment.class, getClass().getClassLoader());
		supertype = (Binding<MainFragment>) linker.requestBinding("members/org.lanvanor.streamcatcher.ui.fragment.MainFragment", ScanningFragment.class, getClass().getClassLoader(), false, true);
	}

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings are members-injection dependencies. None is added to getBindings
        // because the fragment is built by its plain constructor.
        injectMembersBindings.add(mConnectionFacade);
        injectMembersBindings.add(mNetworkingHelper);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ScanningFragment get() {
        ScanningFragment result = new ScanningFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ScanningFragment object) {
        object.mConnectionFacade = mConnectionFacade.get();
		object.mNetworkingHelper = mNetworkingHelper.get();
		// Parent fields are filled after this class's own two fields.
		supertype.injectMembers(object);
	}
}
