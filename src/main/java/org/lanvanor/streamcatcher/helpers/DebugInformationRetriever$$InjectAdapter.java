/*
 * Dagger binding that creates and fills DebugInformationRetriever objects. attach looks up the
 * bindings for the two injected fields by their class-name keys. getDependencies reports those
 * bindings so the graph can check dependencies such as cycles. get builds a new instance and then
 * calls injectMembers, which copies each binding's value into the matching field. attach has to
 * run before get or injectMembers, or both bindings are still null.
 */
package org.lanvanor.streamcatcher.helpers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper;

/**
 * Provides injection support for {@link DebugInformationRetriever}.
 */
public final class DebugInformationRetriever$$InjectAdapter extends Binding<DebugInformationRetriever>
        implements Provider<DebugInformationRetriever>, MembersInjector<DebugInformationRetriever> {
    private Binding<ExxtractorConnectionFacade> mConnectionFacade;
    private Binding<NetworkingHelper> mCurrentNetworkingHelper;

    public DebugInformationRetriever$$InjectAdapter() {
        // The first key is used to provide instances, and the "members/" key is used to inject
        // fields; false marks the binding as not a singleton.
        super("org.lanvanor.streamcatcher.helpers.DebugInformationRetriever", "members/org.lanvanor.streamcatcher.helpers.DebugInformationRetriever", false, DebugInformationRetriever.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key must equal the dependency's fully qualified class name. The request names
        // DebugInformationRetriever as the class that needs it and uses this adapter's class
        // loader.
        mConnectionFacade = (Binding<ExxtractorConnectionFacade>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", DebugInformationRetriever.class, getClass().getClassLoader());
        mCurrentNetworkingHelper = (Binding<NetworkingHelper>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper", DebugInformationRetriever.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go only into the members-injection set, because the fields are filled
        // after construction and not passed to the constructor.
        injectMembersBindings.add(mConnectionFacade);
        injectMembersBindings.add(mCurrentNetworkingHelper);
    }

    @Override
    public DebugInformationRetriever get() {
        DebugInformationRetriever result = new DebugInformationRetriever();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DebugInformationRetriever object) {
        // This direct assignment works because the fields are package-private and this adapter is
        // in the same package.
        object.mConnectionFacade = mConnectionFacade.get();
        object.mCurrentNetworkingHelper = mCurrentNetworkingHelper.get();
    }
}
