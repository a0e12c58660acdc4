/*
 * Registers two providers from ServicesModule with a Dagger 1 object graph. getBindings wraps one
 * module instance in two ProvidesBinding subclasses, and each get delegates to the matching module
 * method. The MessagingHelper binding is singleton, so the graph keeps the first instance and
 * reuses it. The version helper binding is not singleton, so each request calls the module again.
 */
package com.lanvanor.audioeverywheresdk.dependenceinjection;

import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ServicesModule.
 */
public final class ServicesModule$$ModuleAdapter extends ModuleAdapter<ServicesModule> {
  /**
   * Each entry carries the members/ prefix, so these are classes whose fields are injected rather
   * than types this adapter provides.
   */
  private static final String[] INJECTS = { "members/com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection", "members/com.lanvanor.audioeverywheresdk.ExxtractorConnection", "members/com.lanvanor.audioeverywheresdk.ChannelManager", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ServicesModule$$ModuleAdapter() {
    super(ServicesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public ServicesModule newModule() {
    return new ServicesModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ServicesModule module) {
    // Each key is the fully qualified type name an injection point requests, so it must match the
    // type returned by the paired provider.
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper", new ProvideMesagingHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper", new ProvidesExxtractorVersionHelperProvidesAdapter(module));
  }

  /**
   * A provider subclass for ServicesModule$ModuleAdapter and method providesExxtractorVersionHelper.
   */
  public static final class ProvidesExxtractorVersionHelperProvidesAdapter extends ProvidesBinding<ExxtractorVersionHelper> implements Provider<ExxtractorVersionHelper> {
    private final ServicesModule module;

    public ProvidesExxtractorVersionHelperProvidesAdapter(ServicesModule module) {
      // The false argument leaves this binding unscoped, so every request builds a fresh
      // ExxtractorVersionHelper.
      super("com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.ServicesModule", "providesExxtractorVersionHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ExxtractorVersionHelper get() {
      return module.providesExxtractorVersionHelper();
    }
  }

  /**
   * A provider subclass for ServicesModule$ModuleAdapter and method provideMesagingHelper.
   */
  public static final class ProvideMesagingHelperProvidesAdapter extends ProvidesBinding<MessagingHelper> implements Provider<MessagingHelper> {
    private final ServicesModule module;

    public ProvideMesagingHelperProvidesAdapter(ServicesModule module) {
      // The true argument marks this binding singleton, so the graph caches the first
      // MessagingHelper and hands the same one to every injected class.
      super("com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper", true, "com.lanvanor.audioeverywheresdk.dependenceinjection.ServicesModule", "provideMesagingHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MessagingHelper get() {
      return module.provideMesagingHelper();
    }
  }
}
