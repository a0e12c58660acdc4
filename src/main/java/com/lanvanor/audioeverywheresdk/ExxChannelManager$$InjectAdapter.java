/*
 * Injects the two @Inject fields of ExxChannelManager for Dagger: attach looks up a binding for
 * each field's type, getDependencies reports them to the graph, and injectMembers copies their
 * values into a given instance, so attach must run first.
 */
package com.lanvanor.audioeverywheresdk;

import com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ExxChannelManager>} implementation which injects the
 * {@code @Inject} fields of {@code ExxChannelManager}.
 */
public final class ExxChannelManager$$InjectAdapter extends Binding<ExxChannelManager> implements MembersInjector<ExxChannelManager> {
  private Binding<MessagingHelper> mMessagingHelper;
  private Binding<ExxtractorWebServiceFactory> mServiceFactory;

  public ExxChannelManager$$InjectAdapter() {
    // The null provide key makes this a members-only binding that fills fields of an existing
    // object but never constructs one, which fits the abstract ExxChannelManager.
    super(null, "members/com.lanvanor.audioeverywheresdk.ExxChannelManager", false, ExxChannelManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mMessagingHelper = (Binding<MessagingHelper>) linker.requestBinding("com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper", ExxChannelManager.class, getClass().getClassLoader());
    mServiceFactory = (Binding<ExxtractorWebServiceFactory>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory", ExxChannelManager.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMessagingHelper);
    injectMembersBindings.add(mServiceFactory);
  }

  @Override public void injectMembers(ExxChannelManager object) {
    // Each field gets whatever its binding's get returns at the moment of injection.
    object.mMessagingHelper = mMessagingHelper.get();
    object.mServiceFactory = mServiceFactory.get();
  }
}
