/*
 * Registers ServicesModule with the Dagger graph, listing the classes it may members-inject and
 * contributing two provides bindings: one for MessagingHelper and one for ExxtractorVersionHelper.
 * Each binding keeps the module instance created by newModule and forwards get to the matching
 * provider method. The graph must therefore call getBindings with that instance before it resolves
 * either helper.
 */
package com.lanvanor.demomode.dependenceinjection;

import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ServicesModule$$ModuleAdapter extends ModuleAdapter<ServicesModule> {
  private static final String[] INJECTS = { "members/com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection", "members/com.lanvanor.demomode.DemoExxtractorConnection", "members/com.lanvanor.demomode.DemoChannelManager", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public ServicesModule$$ModuleAdapter() {
    // The trailing false and true flag the module as incomplete and as a library, matching the
    // annotation on ServicesModule.
    super(com.lanvanor.demomode.dependenceinjection.ServicesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ServicesModule newModule() {
    return new ServicesModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ServicesModule module) {
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper", new ProvideMesagingHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper", new ProvidesExxtractorVersionHelperProvidesAdapter(module));
  }

  public static final class ProvidesExxtractorVersionHelperProvidesAdapter extends ProvidesBinding<ExxtractorVersionHelper>
      implements Provider<ExxtractorVersionHelper> {
    private final ServicesModule module;

    public ProvidesExxtractorVersionHelperProvidesAdapter(ServicesModule module) {
      // Passing false leaves this binding unscoped, so every get returns a newly built
      // ExxtractorVersionHelper.
      super("com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper", false, "com.lanvanor.demomode.dependenceinjection.ServicesModule", "providesExxtractorVersionHelper");
      this.module = module;
      // setLibrary(true) stops the graph from reporting this binding as unused.
      setLibrary(true);
    }

    @Override
    public ExxtractorVersionHelper get() {
      return module.providesExxtractorVersionHelper();
    }
  }

  public static final class ProvideMesagingHelperProvidesAdapter extends ProvidesBinding<MessagingHelper>
      implements Provider<MessagingHelper> {
    private final ServicesModule module;

    public ProvideMesagingHelperProvidesAdapter(ServicesModule module) {
      // Passing true makes the binding a singleton, matching @Singleton on provideMesagingHelper,
      // so the graph keeps the first MessagingHelper and reuses it.
      super("com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper", true, "com.lanvanor.demomode.dependenceinjection.ServicesModule", "provideMesagingHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MessagingHelper get() {
      return module.provideMesagingHelper();
    }
  }
}
