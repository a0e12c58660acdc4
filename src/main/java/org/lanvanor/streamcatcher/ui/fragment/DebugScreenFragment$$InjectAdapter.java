package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.helpers.DebugInformationRetriever;

/**
 * Binding that provides DebugScreenFragment and injects its fields.
 */
public final class DebugScreenFragment$$InjectAdapter extends Binding<DebugScreenFragment> implements Provider<DebugScreenFragment>, MembersInjector<DebugScreenFragment> {
  private Binding<DebugInformationRetriever> mDebugInformationRetriever;
  private Binding<MainFragment> supertype;

  public DebugScreenFragment$$InjectAdapter() {
    // Registers the provide key and the members key for this fragment; false means a new instance
    // on every get.
    super("org.lanvanor.streamcatcher.ui.fragment.DebugScreenFragment", "members/org.lanvanor.streamcatcher.ui.fragment.DebugScreenFragment", false, DebugScreenFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mDebugInformationRetriever = (Binding<DebugInformationRetriever>)linker.requestBinding("org.lanvanor.streamcatcher.helpers.DebugInformationRetriever", DebugScreenFragment.class, getClass().getClassLoader());
    // Members binding of MainFragment, so fields declared there, such as mSkinManager, are
    // injected too.
    supertype = (Binding<MainFragment>)linker.requestBinding("members/org.lanvanor.streamcatcher.ui.fragment.MainFragment", DebugScreenFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are members dependencies; construction itself needs nothing injected.
    injectMembersBindings.add(mDebugInformationRetriever);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of DebugScreenFragment.
   */
  @Override
  public DebugScreenFragment get() {
    DebugScreenFragment result = new DebugScreenFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(DebugScreenFragment object) {
    // Own field first, then the superclass fields through the supertype binding.
    object.mDebugInformationRetriever = mDebugInformationRetriever.get();
    supertype.injectMembers(object);
  }

}
