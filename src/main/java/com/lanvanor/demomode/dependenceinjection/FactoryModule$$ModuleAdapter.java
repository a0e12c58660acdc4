/*
 * Registers FactoryModule with the Dagger object graph. The adapter lists the keys the module may
 * inject, creates the module instance, and contributes one provides binding whose get delegates to
 * FactoryModule.provideExxtractorWebServiceFactory. The graph calls newModule, then getBindings
 * with that module, and later asks the binding for instances.
 */
package com.lanvanor.demomode.dependenceinjection;

import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class FactoryModule$$ModuleAdapter extends ModuleAdapter<FactoryModule> {
  /**
   * Keys prefixed with members/ ask for members injection of those classes. The plain key is the
   * factory type itself.
   */
  private static final String[] INJECTS = { "com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory", "members/com.lanvanor.demomode.DemoExxtractorConnection", "members/com.lanvanor.demomode.DemoChannelManager", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public FactoryModule$$ModuleAdapter() {
    // The flags after INCLUDES mark the module as not overriding, not complete and a library,
    // matching the @Module annotation on FactoryModule.
    super(com.lanvanor.demomode.dependenceinjection.FactoryModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public FactoryModule newModule() {
    return new FactoryModule();
  }

  @Override
  public void getBindings(BindingsGroup map, FactoryModule module) {
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory", new ProvideExxtractorWebServiceFactoryProvidesAdapter(module));
  }

  public static final class ProvideExxtractorWebServiceFactoryProvidesAdapter extends ProvidesBinding<ExxtractorWebServiceFactory>
      implements Provider<ExxtractorWebServiceFactory> {
    private final FactoryModule module;

    public ProvideExxtractorWebServiceFactoryProvidesAdapter(FactoryModule module) {
      // The false argument leaves the binding unscoped, so each get call builds a new factory.
      super("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory", false, "com.lanvanor.demomode.dependenceinjection.FactoryModule", "provideExxtractorWebServiceFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ExxtractorWebServiceFactory get() {
      return module.provideExxtractorWebServiceFactory();
    }
  }
}
