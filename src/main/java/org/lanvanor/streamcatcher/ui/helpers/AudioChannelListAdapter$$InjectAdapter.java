package org.lanvanor.streamcatcher.ui.helpers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<AudioChannelListAdapter>} implementation which satisfies
 * dependencies via field injection (see {@code @Inject}-annotated fields in
 * the {@code AudioChannelListAdapter} class).
 */
public final class AudioChannelListAdapter$$InjectAdapter extends Binding<AudioChannelListAdapter>
    implements MembersInjector<AudioChannelListAdapter> {
  /**
   * Binding resolved in attach and read on each injection.
   */
  private Binding<SkinManager> mSkinManager;

  public AudioChannelListAdapter$$InjectAdapter() {
    // The binding key is the members key of AudioChannelListAdapter, with no provider key, and it
    // is not a singleton.
    super(null, "members/org.lanvanor.streamcatcher.ui.helpers.AudioChannelListAdapter", false, AudioChannelListAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The SkinManager binding is looked up by its fully qualified class name, so renaming or
    // moving that class requires changing this string.
    mSkinManager = (Binding<SkinManager>)linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", AudioChannelListAdapter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSkinManager);
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance with
   * corresponding dependencies.
   */
  @Override
  public void injectMembers(AudioChannelListAdapter object) {
    // Fills the adapter's package-visible field, which is why that field cannot be private.
    object.mSkinManager = mSkinManager.get();
  }
}
