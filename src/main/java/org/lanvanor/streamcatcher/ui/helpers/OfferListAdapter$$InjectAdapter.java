/*
 * Dagger binding that injects members into OfferListAdapter. attach resolves the SkinManager
 * binding from the linker, getDependencies reports it, and injectMembers writes the provided
 * instance into the adapter's mSkinManager field. attach must run before injectMembers, otherwise
 * the binding field is still null.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OfferListAdapter$$InjectAdapter extends Binding<OfferListAdapter>
    implements MembersInjector<OfferListAdapter> {
  private Binding<SkinManager> mSkinManager;

  public OfferListAdapter$$InjectAdapter() {
    super(null, "members/org.lanvanor.streamcatcher.ui.helpers.OfferListAdapter", false, OfferListAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    mSkinManager = (Binding<SkinManager>) linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", OfferListAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSkinManager);
  }

  @Override
  public void injectMembers(OfferListAdapter object) {
    object.mSkinManager = mSkinManager.get();
  }
}
