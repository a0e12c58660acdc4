/*
 * Fills the injected fields of a DemoExxtractorConnection. attach asks the linker for the
 * version-helper binding and for the ExxConnection members binding. getDependencies reports both
 * as members-injection dependencies. injectMembers sets mVersionHelper and then hands the object
 * to the superclass binding, so the inherited injected fields are filled too.
 */
package com.lanvanor.demomode;

import com.lanvanor.audioeverywheresdk.ExxConnection;
import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class is public so that other code can have a compile-time dependency on its injection
 * points. Only "friends" of dagger can depend on other members.
 */
public final class DemoExxtractorConnection$$InjectAdapter extends Binding<DemoExxtractorConnection>
    implements MembersInjector<DemoExxtractorConnection> {
  private Binding<ExxtractorVersionHelper> mVersionHelper;
  private Binding<ExxConnection> supertype;

  public DemoExxtractorConnection$$InjectAdapter() {
    // A null provide key and a "members/" key make this binding inject fields only, never
    // construct the class; false marks it as not a singleton.
    super(null, "members/com.lanvanor.demomode.DemoExxtractorConnection", false, DemoExxtractorConnection.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mVersionHelper = (Binding<ExxtractorVersionHelper>) linker.requestBinding("com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper", DemoExxtractorConnection.class, getClass().getClassLoader());
    // The trailing false lets ExxConnection have no injected members, and true requests it as a
    // library binding.
    supertype = (Binding<ExxConnection>) linker.requestBinding("members/com.lanvanor.audioeverywheresdk.ExxConnection", DemoExxtractorConnection.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mVersionHelper);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(DemoExxtractorConnection object) {
    // attach must run first, because this reads the binding that attach stores.
    object.mVersionHelper = mVersionHelper.get();
    supertype.injectMembers(object);
  }
}
