/*
 * Dagger members-injection adapter that fills the two injected fields of
 * ManagerExxtractorConnection. attach asks the linker for bindings of the version helper and the
 * web service factory. getDependencies reports both of them, and injectMembers copies each
 * binding's get() result into the target's package-visible fields. attach must run before
 * injectMembers, because both binding fields stay null until then.
 */
package com.lanvanor.audioeverywheresdk;

import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} implementation of {@code ManagerExxtractorConnection}
 * that is used internally by the Dagger framework.
 */
public final class ManagerExxtractorConnection$$InjectAdapter extends Binding<ManagerExxtractorConnection>
    implements MembersInjector<ManagerExxtractorConnection> {
  private Binding<ExxtractorVersionHelper> mVersionHelper;
  private Binding<ExxtractorWebServiceFactory> mServiceFactory;

  /** Constructs a new {@code ManagerExxtractorConnection$$InjectAdapter}. */
  public ManagerExxtractorConnection$$InjectAdapter() {
    // The null provide key and the "members/" key mean this adapter only fills fields of an
    // existing object, as the constructor's inject(this) call does.
    super(null, "members/com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection", false,
    	com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    // Get the dependencies on the injected fields.
    mVersionHelper = (Binding<ExxtractorVersionHelper>) linker.requestBinding("com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper",
        		com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection.class,
        		getClass().getClassLoader());
    mServiceFactory = (Binding<ExxtractorWebServiceFactory>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory",
        		com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection.class,
        		getClass().getClassLoader());
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members-injection set, not getBindings, because they feed fields
    // rather than constructor arguments.
    injectMembersBindings.add(mVersionHelper);
    injectMembersBindings.add(mServiceFactory);
  }

  /** {@inheritDoc} */
  @Override
  public void injectMembers(com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection object) {
    object.mVersionHelper = mVersionHelper.get();
    object.mServiceFactory = mServiceFactory.get();
  }
}
