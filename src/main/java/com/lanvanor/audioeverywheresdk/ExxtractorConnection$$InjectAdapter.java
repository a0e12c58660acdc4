/*
 * Dagger binding that creates ExxtractorConnection objects and fills in their injected fields.
 * attach looks up bindings for the web service factory, the version helper and the members of the
 * ExxConnection parent. getDependencies reports those three as members-injection dependencies. get
 * builds an object with the no-argument constructor and passes it to injectMembers. attach must
 * run before get or injectMembers, because the three binding fields stay null until it does.
 */
package com.lanvanor.audioeverywheresdk;

import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExxtractorConnection$$InjectAdapter extends Binding<ExxtractorConnection> implements Provider<ExxtractorConnection>, MembersInjector<ExxtractorConnection> {
  private Binding<ExxtractorWebServiceFactory> mServiceFactory;
  private Binding<ExxtractorVersionHelper> mVersionHelper;
  private Binding<ExxConnection> supertype;

  public ExxtractorConnection$$InjectAdapter() {
    // The false flag marks the binding as non-singleton, so each get call returns a new object.
    super("com.lanvanor.audioeverywheresdk.ExxtractorConnection", "members/com.lanvanor.audioeverywheresdk.ExxtractorConnection", false, ExxtractorConnection.class);
  }

  @Override
  public void attach(Linker linker) {
    mServiceFactory = (Binding<ExxtractorWebServiceFactory>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory", ExxtractorConnection.class, getClass().getClassLoader());
    mVersionHelper = (Binding<ExxtractorVersionHelper>) linker.requestBinding("com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper", ExxtractorConnection.class, getClass().getClassLoader());
    // The parent is requested by its members key with the extra flags, so ExxConnection's own
    // injections are resolved without needing a provider for it.
    supertype = (Binding<ExxConnection>) linker.requestBinding("members/com.lanvanor.audioeverywheresdk.ExxConnection", ExxtractorConnection.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mServiceFactory);
    injectMembersBindings.add(mVersionHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExxtractorConnection get() {
    ExxtractorConnection result = new ExxtractorConnection();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExxtractorConnection object) {
    object.mServiceFactory = mServiceFactory.get();
    object.mVersionHelper = mVersionHelper.get();
    // The subclass fields are set first, then the parent's injected members.
    supertype.injectMembers(object);
  }

}
