/*
 * Supplies ContentDetailFragment instances to the Dagger object graph and fills their injected
 * fields. The linker first calls attach, which looks up bindings for SkinManager, PdfLoaderHelper
 * and the members of MainFragment. getDependencies then reports all three as members-injection
 * dependencies. get builds a fragment with the no-argument constructor and passes it to
 * injectMembers. injectMembers sets the two fields from their bindings and then lets the
 * MainFragment binding fill the inherited fields.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

/**
 * Binding that provides ContentDetailFragment and injects its fields.
 */
public final class ContentDetailFragment$$InjectAdapter extends Binding<ContentDetailFragment> implements Provider<ContentDetailFragment>, MembersInjector<ContentDetailFragment> {
  private Binding<SkinManager> mSkinManager;
  private Binding<PdfLoaderHelper> mLoaderHelper;
  private Binding<MainFragment> supertype;

  public ContentDetailFragment$$InjectAdapter() {
    // The first key provides whole instances and the second, prefixed with members/, injects
    // fields into an existing object; false marks the binding as not a singleton.
    super("org.lanvanor.streamcatcher.ui.fragment.ContentDetailFragment", "members/org.lanvanor.streamcatcher.ui.fragment.ContentDetailFragment", false, ContentDetailFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mSkinManager = (Binding<SkinManager>)linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", ContentDetailFragment.class, getClass().getClassLoader());
    mLoaderHelper = (Binding<PdfLoaderHelper>)linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper", ContentDetailFragment.class, getClass().getClassLoader());
    // Requested by its members/ key because only MainFragment's field injection is needed here,
    // never a separate MainFragment instance.
    supertype = (Binding<MainFragment>)linker.requestBinding("members/org.lanvanor.streamcatcher.ui.fragment.MainFragment", ContentDetailFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSkinManager);
    injectMembersBindings.add(mLoaderHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of ContentDetailFragment.
   */
  @Override
  public ContentDetailFragment get() {
    ContentDetailFragment result = new ContentDetailFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(ContentDetailFragment object) {
    object.mSkinManager = mSkinManager.get();
    object.mLoaderHelper = mLoaderHelper.get();
    // Runs after the subclass fields are set; without it the @Inject fields declared in
    // MainFragment would stay unset.
    supertype.injectMembers(object);
  }

}
