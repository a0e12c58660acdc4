/*
 * Registers the provider for the web service factory with a Dagger 1 object graph. The graph gets
 * a module from newModule and passes it to getBindings, which wraps it in a ProvidesBinding. Each
 * later request goes through get, which calls the module method again because the binding is not
 * singleton.
 */
package com.lanvanor.audioeverywheresdk.dependenceinjection;

import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for FactoryModule.
 */
public final class FactoryModule$$ModuleAdapter extends ModuleAdapter<FactoryModule> {
  /**
   * The plain entry is the provided factory type; entries prefixed with members/ name classes
   * whose fields this graph injects.
   */
  private static final String[] INJECTS = { "com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory", "members/com.lanvanor.audioeverywheresdk.ExxtractorConnection", "members/com.lanvanor.audioeverywheresdk.ChannelManager", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FactoryModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, no static injections, no overrides, no
    // included modules, not complete, library mode.
    super(FactoryModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public FactoryModule newModule() {
    return new FactoryModule();
  }

  @Override
  public void getBindings(BindingsGroup map, FactoryModule module) {
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory", new ProvideExxtractorWebServiceFactoryProvidesAdapter(module));
  }

  /**
   * A provider subclass for FactoryModule$ModuleAdapter and method provideExxtractorWebServiceFactory.
   */
  public static final class ProvideExxtractorWebServiceFactoryProvidesAdapter extends ProvidesBinding<ExxtractorWebServiceFactory> implements Provider<ExxtractorWebServiceFactory> {
    private final FactoryModule module;

    public ProvideExxtractorWebServiceFactoryProvidesAdapter(FactoryModule module) {
      // false leaves the binding unscoped; the last two arguments name the module and method it
      // delegates to.
      super("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.FactoryModule", "provideExxtractorWebServiceFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ExxtractorWebServiceFactory get() {
      return module.provideExxtractorWebServiceFactory();
    }
  }
}
