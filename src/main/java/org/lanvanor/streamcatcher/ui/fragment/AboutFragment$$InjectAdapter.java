/*
 * Dagger binding that builds AboutFragment instances and fills their two injected fields. attach
 * must run first: it asks the linker for the bindings of the facade, the debug retriever and the
 * MainFragment members. getDependencies reports those three as members-injection dependencies, and
 * get or injectMembers then read from them.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.helpers.DebugInformationRetriever;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;

/**
 * A binding that injects the annotated AboutFragment fields from the graph.
 */
public final class AboutFragment$$InjectAdapter extends Binding<AboutFragment>
implements Provider<AboutFragment>, MembersInjector<AboutFragment> {
	private Binding<ExxtractorConnectionFacade> mConnectionFacade;
	private Binding<DebugInformationRetriever> mDebugInformationRetriever;
	
	private Binding<MainFragment> supertype;

	public AboutFragment$$InjectAdapter() {
		// The provide key is the class name and the members key adds the "members/" prefix; false
		// marks the binding as not a singleton, so each get builds a new fragment.
		super("org.lanvanor.streamcatcher.ui.fragment.AboutFragment", "members/org.lanvanor.streamcatcher.ui.fragment.AboutFragment", false,
				AboutFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		mConnectionFacade = (Binding<ExxtractorConnectionFacade>) linker.requestBinding(
				"org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", AboutFragment.class,
				getClass().getClassLoader());
		mDebugInformationRetriever = (Binding<DebugInformationRetriever>) linker.requestBinding(
				"org.lanvanor.streamcatcher.helpers.DebugInformationRetriever", AboutFragment.class,
				getClass().getClassLoader());
		// The two extra flags are mustHaveInjections false and library true, so linking still
		// succeeds when MainFragment has no injectable members of its own.
		supertype = (Binding<MainFragment>) linker.requestBinding(
				"members/org.lanvanor.streamcatcher.ui.fragment.MainFragment", AboutFragment.class,
				getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mConnectionFacade);
		injectMembersBindings.add(mDebugInformationRetriever);
		injectMembersBindings.add(supertype);
	}

	@Override
	public AboutFragment get() {
		AboutFragment result = new AboutFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(AboutFragment object) {
		object.mConnectionFacade = mConnectionFacade.get();
		object.mDebugInformationRetriever = mDebugInformationRetriever.get();
		// The superclass members are injected into the same object after this class's two fields.
		supertype.injectMembers(object);
	}
}
