/*
 * Supplies the three @Inject fields of PlaybackBarManager through Dagger's runtime object graph.
 * The linker calls attach first, which looks up one binding per field by the field type's fully
 * qualified name. getDependencies then reports those bindings so the graph can be checked for
 * cycles. injectMembers copies a value from each binding into the target's package-visible fields,
 * so it relies on attach having run, since the binding fields start null.
 */
package org.lanvanor.streamcatcher.helpers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

/**
 * Injects the dependencies of {@link PlaybackBarManager}.
 */
public final class PlaybackBarManager$$InjectAdapter extends Binding<PlaybackBarManager> implements MembersInjector<PlaybackBarManager> {
  private Binding<ExxtractorConnectionFacade> mConnectionFacade;
  private Binding<SkinManager> mSkinManager;
  private Binding<AutomaticAppRate> mCurrentRater;

  public PlaybackBarManager$$InjectAdapter() {
    // Registers only a members-injection key with no provide key and is not a singleton, so this
    // adapter fills an existing instance and never constructs one.
    super(null, "members/org.lanvanor.streamcatcher.helpers.PlaybackBarManager", NOT_SINGLETON, PlaybackBarManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mConnectionFacade = (Binding<ExxtractorConnectionFacade>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", PlaybackBarManager.class, getClass().getClassLoader());
    mSkinManager = (Binding<SkinManager>) linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", PlaybackBarManager.class, getClass().getClassLoader());
    mCurrentRater = (Binding<AutomaticAppRate>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.AutomaticAppRate", PlaybackBarManager.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConnectionFacade);
    injectMembersBindings.add(mSkinManager);
    injectMembersBindings.add(mCurrentRater);
  }

  @Override public void injectMembers(PlaybackBarManager object) {
    object.mConnectionFacade = mConnectionFacade.get();
    object.mSkinManager = mSkinManager.get();
    object.mCurrentRater = mCurrentRater.get();
  }
}
