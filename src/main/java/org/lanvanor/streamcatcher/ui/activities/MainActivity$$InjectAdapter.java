/*
 * Lets the Dagger object graph fill MainActivity's four injected fields. The linker must call
 * attach first: it resolves one binding per field, keyed by the field type's fully qualified name.
 * getDependencies then reports those bindings as members-injection dependencies. injectMembers
 * copies a value from each binding into the matching field, and get builds a new MainActivity and
 * injects it the same way.
 */
package org.lanvanor.streamcatcher.ui.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.bussines.AppTracking;
import org.lanvanor.streamcatcher.helpers.AutomaticAppRate;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

/**
 * GENERATED CODE BY DAGGER
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  /**
   * Each binding stays null until attach runs, so calling injectMembers before attach would throw
   * NullPointerException.
   */
  private Binding<ExxtractorConnectionFacade> mConnectionFacade;
  private Binding<AppTracking> mAppTracking;
  private Binding<SkinManager> mSkinManager;
  private Binding<AutomaticAppRate> mCurrentRater;

  public MainActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key. False marks
    // the binding as unscoped, so each get() builds a fresh activity.
    super("org.lanvanor.streamcatcher.ui.activities.MainActivity", "members/org.lanvanor.streamcatcher.ui.activities.MainActivity", false, MainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mConnectionFacade = (Binding<ExxtractorConnectionFacade>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", MainActivity.class, getClass().getClassLoader());
    mAppTracking = (Binding<AppTracking>) linker.requestBinding("org.lanvanor.streamcatcher.bussines.AppTracking", MainActivity.class, getClass().getClassLoader());
    mSkinManager = (Binding<SkinManager>) linker.requestBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", MainActivity.class, getClass().getClassLoader());
    mCurrentRater = (Binding<AutomaticAppRate>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.AutomaticAppRate", MainActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConnectionFacade);
    injectMembersBindings.add(mAppTracking);
    injectMembersBindings.add(mSkinManager);
    injectMembersBindings.add(mCurrentRater);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    object.mConnectionFacade = mConnectionFacade.get();
    object.mAppTracking = mAppTracking.get();
    object.mSkinManager = mSkinManager.get();
    object.mCurrentRater = mCurrentRater.get();
  }
}
