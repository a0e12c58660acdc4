package org.lanvanor.streamcatcher.helpers;

import com.lanvanor.audioeverywheresdk.ExxtractorConnection;
import com.lanvanor.demomode.DemoExxtractorConnection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ExxtractorConnectionFacade>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Registering {@code ExxtractorConnectionFacade} for members injection.
 * <li>Resolving the bindings for {@code ExxtractorConnectionFacade}'s
 *     members/fields.
 * </ul>
 */
public final class ExxtractorConnectionFacade$$InjectAdapter extends Binding<ExxtractorConnectionFacade>
    implements MembersInjector<ExxtractorConnectionFacade> {
  private Binding<ExxtractorConnection> mRealExxtractorConnection;
  private Binding<DemoExxtractorConnection> mDemoExxtractorConnection;
  private Binding<AutomaticAppRate> mCurrentRater;

  public ExxtractorConnectionFacade$$InjectAdapter() {
    // A null provide key with the "members/" key means this binding only injects fields into an
    // existing instance; the false flag marks it as not a singleton.
    super(null, "members/org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", false, ExxtractorConnectionFacade.class);
  }

  /**
   * This method is invoked by Dagger with a reference to the
   * {@code Linker} and links the {@code Bindings} needed to inject the
   * members of {@code ExxtractorConnectionFacade}.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names, requested on behalf of the facade class with this
    // adapter's class loader.
    mRealExxtractorConnection = (Binding<ExxtractorConnection>) linker.requestBinding("com.lanvanor.audioeverywheresdk.ExxtractorConnection", ExxtractorConnectionFacade.class, getClass().getClassLoader());
    mDemoExxtractorConnection = (Binding<DemoExxtractorConnection>) linker.requestBinding("com.lanvanor.demomode.DemoExxtractorConnection", ExxtractorConnectionFacade.class, getClass().getClassLoader());
    mCurrentRater = (Binding<AutomaticAppRate>) linker.requestBinding("org.lanvanor.streamcatcher.helpers.AutomaticAppRate", ExxtractorConnectionFacade.class, getClass().getClassLoader());
  }

  /**
   * This method is invoked to register all {@code ExxtractorConnectionFacade}'s members/fields
   * with the Dagger infrastructure.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three fields are members-injection dependencies, so the linker resolves them before
    // injectMembers runs.
    injectMembersBindings.add(mRealExxtractorConnection);
    injectMembersBindings.add(mDemoExxtractorConnection);
    injectMembersBindings.add(mCurrentRater);
  }

  /**
   * This method is invoked by Dagger when it is asked to inject {@code ExxtractorConnectionFacade}'s
   * members.
   */
  @Override
  public void injectMembers(ExxtractorConnectionFacade object) {
    // Fills the package-private fields directly, which is why the facade's @Inject fields cannot
    // be private.
    object.mRealExxtractorConnection = mRealExxtractorConnection.get();
    object.mDemoExxtractorConnection = mDemoExxtractorConnection.get();
    object.mCurrentRater = mCurrentRater.get();
  }
}
