/*
 * Registers the providers of WebServicesModule with a Dagger 1 object graph, each under a string
 * key that is the fully qualified name of the type it supplies. getBindings gives every nested
 * adapter the same module instance, so all of them read the endpoint and API version set on that
 * one object. Each adapter asks the Linker for the bindings its module method needs in attach,
 * reports them in getDependencies for graph validation, and in get pulls their values and calls
 * the matching module method. Data flows from ObjectMapper to Converter, from Converter and
 * OkHttpClient to RestAdapter, from RestAdapter to each Retrofit API, and from each API to the web
 * service built over it. Every binding passes false as its singleton flag, so each get rebuilds
 * its whole chain from the bottom.
 */
package com.lanvanor.audioeverywheresdk.dependenceinjection;

import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.AuthenticationRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ChannelInfoRetrofitAPI;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.DocumentCategoryRetrofitAPI;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.LocationRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.MyBoxInformationRetrofitAPI;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.NeighborsRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.PlaybackRetrofitAPI;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerActionsRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.StatRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.UserRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.app.AuthenticationWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ChannelInfoWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.DocumentCategoryWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorInformationWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorLocationService;
import com.lanvanor.audioeverywheresdk.webservices.app.NeighborsWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.PlaybackWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ServerActionsWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ServerConfigWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.StatWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.UserWebService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

/**
 * A manifest of {@code @Provides} methods for {@link WebServicesModule}.
 */
public final class WebServicesModule$$ModuleAdapter extends ModuleAdapter<WebServicesModule> {
  private static final String[] INJECTS = {
          "com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorInformationWebService",
          "members/com.lanvanor.audioeverywheresdk.webservices.app.PlaybackWebService",
          "com.lanvanor.audioeverywheresdk.webservices.app.ChannelInfoWebService",
          "com.lanvanor.audioeverywheresdk.webservices.app.DocumentCategoryWebService",
          "com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorLocationService",
          "com.lanvanor.audioeverywheresdk.webservices.app.AuthenticationWebService",
          "com.lanvanor.audioeverywheresdk.webservices.app.NeighborsWebService",
          "com.lanvanor.audioeverywheresdk.webservices.app.ServerConfigWebService","com.lanvanor.audioeverywheresdk.webservices.app.ServerActionsWebService",
          "com.lanvanor.audioeverywheresdk.webservices.app.UserWebService",
          "com.lanvanor.audioeverywheresdk.webservices.app.StatWebService"

  };

  /**
   * Empty, because the module requests no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * Empty, because WebServicesModule includes no other modules.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public WebServicesModule$$ModuleAdapter() {
    // The flags mirror the @Module annotation: overrides is false; complete is false, so this
    // module alone need not satisfy every dependency; library is true, so providers that no
    // injection point uses are not reported as errors.
    super(WebServicesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public WebServicesModule newModule() {
    // A module created here has neither an endpoint nor an API version set. Working services need
    // a WebServicesModule whose setters were called before the graph hands out anything, since the
    // providers read those fields only when they run.
    return new WebServicesModule();
  }

  @Override public void getBindings(BindingsGroup map, WebServicesModule module) {
    map.contributeProvidesBinding("com.fasterxml.jackson.databind.ObjectMapper", new ProvidesObjectMapperProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.converter.Converter", new ProvidesConverterProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvidesOkHttpClientProvidesAdapter(module));
    // The RestAdapter key is the hub of the graph. Its adapter consumes the Converter and
    // OkHttpClient keys registered above, and every Retrofit API binding registered below requests
    // this key.
    map.contributeProvidesBinding("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ChannelInfoRetrofitAPI", new ProvidesChannelInfoRetrofitAPIProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.PlaybackRetrofitAPI", new ProvidesPlaybackRetrofitAPIProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.MyBoxInformationRetrofitAPI", new ProvidesMyBoxInformationRetrofitAPIProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.LocationRetrofitApi", new ProvidesExxtractorLocationRetrofitApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.DocumentCategoryRetrofitAPI", new ProvidesDocumentCategoryRetrofitAPIProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.AuthenticationRetrofitApi", new ProvidesAuthenticationRetrofitApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.UserRetrofitApi", new ProvidesUserRetrofitApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.NeighborsRetrofitApi", new ProvidesNeighborsRetrofitApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitApi", new ProvidesServerConfigRetrofitApiProvidesAdapter(module));
    // From here on, most keys name the app-level web-service types. Each of their adapters
    // requests exactly one Retrofit API key from the group registered above.
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.ChannelInfoWebService", new ProvideChannelInfoRetrofitWebServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.PlaybackWebService", new ProvidesPlaybackRetrofitWebServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorInformationWebService", new ProvidesMyBoxInformationWebServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorLocationService", new ProvidesExxtractorLocationServicesProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.DocumentCategoryWebService", new ProvidesDocumentCategoryServicesProvidesAdapter(module));
    // The AuthenticationWebService key is served by the adapter named
    // ProvidesUserWebServiceProvidesAdapter, while the UserWebService key uses
    // ProvidesUserWebServiceProvidesAdapter2. Swapping the two would bind a provider of the wrong
    // type to each key.
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.AuthenticationWebService", new ProvidesUserWebServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.UserWebService", new ProvidesUserWebServiceProvidesAdapter2(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.NeighborsWebService", new ProvideNeighborsWebServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.ServerConfigWebService",new ProvidesServerConfigWebServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitWebService",new ProvidesServerConfigRetrofitWebServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.ServerActionsWebService",new ProvidesServerActionsWebServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerActionsRetrofitApi",new ProvidesServerActionsRetrofitApiProvidesAdapter(module));
        map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.StatRetrofitApi",new ProvidesStatRetrofitApiProvidesAdapter(module));
        map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.webservices.app.StatWebService",new ProvidesStatWebServiceProvidesAdapter(module));
  }

  /**
   * Provides StatWebService by wrapping the StatRetrofitApi binding. A single get traces the whole
   * chain: api.get() asks the StatRetrofitApi adapter, which asks the RestAdapter adapter. That
   * adapter pulls a Converter, built from a fresh ObjectMapper, and an OkHttpClient. The module
   * then builds the RestAdapter, creates the API from it, and providesStatWebService wraps the
   * result.
   */
  public static final class ProvidesStatWebServiceProvidesAdapter extends ProvidesBinding<StatWebService> implements Provider<StatWebService> {
    private final WebServicesModule module;
    /**
     * Set by attach. It stays null until the linker has attached this binding, so get must not run
     * before linking.
     */
    private Binding<StatRetrofitApi> api;

    public ProvidesStatWebServiceProvidesAdapter(WebServicesModule module) {
      // The arguments are the key this binding answers to, the singleton flag, the module class
      // name and the module method name that describe the binding. With the flag false, the module
      // method runs on every get.
      super("com.lanvanor.audioeverywheresdk.webservices.app.StatWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesStatWebService");
      this.module = module;
      // Marks the binding as a library binding, so full-graph validation does not flag it when no
      // injection point consumes it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal, character for character, the one the StatRetrofitApi adapter is
      // registered under in getBindings. Renaming or moving the interface means updating both
      // strings. WebServicesModule.class is named as the requester, and this class's loader is
      // used to load the type.
      api = (Binding<StatRetrofitApi>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.StatRetrofitApi", WebServicesModule.class,
          getClass().getClassLoader());
    }

    /**
     * Only the first set is filled. A provides binding has no injected fields, so
     * injectMembersBindings is left alone.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Without this entry, graph validation would not see that this binding needs
      // StatRetrofitApi.
      getBindings.add(api);
    }

    @Override
    public StatWebService get() {
      // Each call yields a new StatWebService over a new API proxy, because neither binding in the
      // chain is a singleton.
      return module.providesStatWebService(api.get());
    }
  }

  /**
   * Provides StatRetrofitApi from the RestAdapter binding. Within this class, only the
   * StatWebService adapter requests it.
   */
  public static final class ProvidesStatRetrofitApiProvidesAdapter extends ProvidesBinding<StatRetrofitApi> implements Provider<StatRetrofitApi> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesStatRetrofitApiProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.StatRetrofitApi", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesStatRetrofitApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must match the one the RestAdapter provider is registered under in getBindings, or
      // linking cannot resolve this dependency.
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public StatRetrofitApi get() {
      // adapter.get() first builds a fresh RestAdapter from the module's current endpoint, and the
      // API proxy is then created from that RestAdapter.
      return module.providesStatRetrofitApi(adapter.get());
    }
  }

  /**
   * Binds ServerActionsRetrofitApi from the RestAdapter binding. ServerActionsWebService consumes
   * it through the key requested in its attach.
   */
  public static final class ProvidesServerActionsRetrofitApiProvidesAdapter extends ProvidesBinding<ServerActionsRetrofitApi> implements Provider<ServerActionsRetrofitApi> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesServerActionsRetrofitApiProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerActionsRetrofitApi", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesServerActionsRetrofitApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Like every Retrofit API adapter here, this one depends only on the RestAdapter key.
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
              getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public ServerActionsRetrofitApi get() {
      // Because the RestAdapter binding is rebuilt on each call, the endpoint in force at this
      // moment is the one the new proxy targets.
      return module.providesServerActionsRetrofitApi(adapter.get());
    }
  }

  /**
   * Provides ServerActionsWebService. Its only dependency is the ServerActionsRetrofitApi binding,
   * which is registered just before it in getBindings.
   */
  public static final class ProvidesServerActionsWebServiceProvidesAdapter extends ProvidesBinding<ServerActionsWebService> implements Provider<ServerActionsWebService> {
    private final WebServicesModule module;
    private Binding<ServerActionsRetrofitApi> api;

    public ProvidesServerActionsWebServiceProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.ServerActionsWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesServerActionsWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal the one the ServerActionsRetrofitApi adapter is registered under.
      api = (Binding<ServerActionsRetrofitApi>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerActionsRetrofitApi", WebServicesModule.class,
              getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public ServerActionsWebService get() {
      // providesServerActionsWebService takes no API version, unlike the channel-info, playback
      // and box-information services.
      return module.providesServerActionsWebService(api.get());
    }
  }

  /**
   * Binds the ServerConfigRetrofitWebService key straight from the RestAdapter, with the module
   * creating it through adapter.create.
   */
  public static final class ProvidesServerConfigRetrofitWebServiceProvidesAdapter extends ProvidesBinding<ServerConfigRetrofitWebService> implements Provider<ServerConfigRetrofitWebService> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesServerConfigRetrofitWebServiceProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesServerConfigRetrofitWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
              getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public ServerConfigRetrofitWebService get() {
      return module.providesServerConfigRetrofitWebService(adapter.get());
    }
  }

  /**
   * Binds ServerConfigWebService over the ServerConfigRetrofitApi binding, which is requested by
   * the key in attach.
   */
  public static final class ProvidesServerConfigWebServiceProvidesAdapter extends ProvidesBinding<ServerConfigWebService> implements Provider<ServerConfigWebService> {
    private final WebServicesModule module;
    private Binding<ServerConfigRetrofitApi> api;

    public ProvidesServerConfigWebServiceProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.ServerConfigWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesServerConfigWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This key is served by the adapter that creates ServerConfigRetrofitApi from the
      // RestAdapter.
      api = (Binding<ServerConfigRetrofitApi>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitApi", WebServicesModule.class,
              getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public ServerConfigWebService get() {
      // The service is built without the module's API version.
      return module.providesServerConfigWebService(api.get());
    }
  }

  /**
   * Provides NeighborsWebService over the NeighborsRetrofitApi binding. The module method is
   * spelled provideNeighborsWebService, without the s, and the name passed to super uses that same
   * spelling.
   */
  public static final class ProvideNeighborsWebServiceProvidesAdapter extends ProvidesBinding<NeighborsWebService> implements Provider<NeighborsWebService> {
    private final WebServicesModule module;
    private Binding<NeighborsRetrofitApi> api;

    public ProvideNeighborsWebServiceProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.NeighborsWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "provideNeighborsWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal the one the NeighborsRetrofitApi adapter is registered under in
      // getBindings.
      api = (Binding<NeighborsRetrofitApi>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.NeighborsRetrofitApi", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public NeighborsWebService get() {
      return module.provideNeighborsWebService(api.get());
    }
  }

  /**
   * Serves the UserWebService key from the UserRetrofitApi binding.
   */
  public static final class ProvidesUserWebServiceProvidesAdapter2 extends ProvidesBinding<UserWebService> implements Provider<UserWebService> {
    private final WebServicesModule module;
    private Binding<UserRetrofitApi> api;

    public ProvidesUserWebServiceProvidesAdapter2(WebServicesModule module) {
      // This method name string is identical to the authentication adapter's. The argument type,
      // not this string, decides which overload get() calls.
      super("com.lanvanor.audioeverywheresdk.webservices.app.UserWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesUserWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The UserRetrofitApi key resolves to the adapter that creates that interface from the
      // RestAdapter.
      api = (Binding<UserRetrofitApi>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.UserRetrofitApi", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public UserWebService get() {
      // If the type of api were changed to AuthenticationRetrofitApi, this call would select the
      // other overload. Its return type does not match UserWebService, so compilation would fail.
      return module.providesUserWebService(api.get());
    }
  }

  /**
   * Serves the AuthenticationWebService key, not UserWebService, and consumes the
   * AuthenticationRetrofitApi binding.
   */
  public static final class ProvidesUserWebServiceProvidesAdapter extends ProvidesBinding<AuthenticationWebService> implements Provider<AuthenticationWebService> {
    private final WebServicesModule module;
    private Binding<AuthenticationRetrofitApi> api;

    public ProvidesUserWebServiceProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.AuthenticationWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesUserWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal the one the AuthenticationRetrofitApi adapter is registered under.
      api = (Binding<AuthenticationRetrofitApi>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.AuthenticationRetrofitApi", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public AuthenticationWebService get() {
      // Because api is typed Binding<AuthenticationRetrofitApi>, this call resolves to the
      // providesUserWebService overload that returns AuthenticationWebService.
      return module.providesUserWebService(api.get());
    }
  }

  /**
   * Provides DocumentCategoryWebService by wrapping DocumentCategoryRetrofitAPI. The interface
   * name ends in upper-case API, and the requested key must match that spelling exactly, case
   * included.
   */
  public static final class ProvidesDocumentCategoryServicesProvidesAdapter extends ProvidesBinding<DocumentCategoryWebService> implements Provider<DocumentCategoryWebService> {
    private final WebServicesModule module;
    private Binding<DocumentCategoryRetrofitAPI> api;

    public ProvidesDocumentCategoryServicesProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.DocumentCategoryWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesDocumentCategoryServices");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // A key that differed only in letter case from the registered one would not resolve.
      api = (Binding<DocumentCategoryRetrofitAPI>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.DocumentCategoryRetrofitAPI", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public DocumentCategoryWebService get() {
      // No API version is passed to this service.
      return module.providesDocumentCategoryServices(api.get());
    }
  }

  /**
   * Serves the ExxtractorLocationService key from the LocationRetrofitApi binding. The interface's
   * key has no Exxtractor prefix, although the module methods that create and consume it do.
   */
  public static final class ProvidesExxtractorLocationServicesProvidesAdapter extends ProvidesBinding<ExxtractorLocationService> implements Provider<ExxtractorLocationService> {
    private final WebServicesModule module;
    private Binding<LocationRetrofitApi> api;

    public ProvidesExxtractorLocationServicesProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorLocationService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesExxtractorLocationServices");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal the one the LocationRetrofitApi adapter is registered under, which uses
      // the interface name without a prefix.
      api = (Binding<LocationRetrofitApi>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.LocationRetrofitApi", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public ExxtractorLocationService get() {
      // The service is built from the API proxy alone, without the API version.
      return module.providesExxtractorLocationServices(api.get());
    }
  }

  /**
   * Serves the ExxtractorInformationWebService key from the MyBoxInformationRetrofitAPI binding.
   * The key and the module method name use different words for the same binding.
   */
  public static final class ProvidesMyBoxInformationWebServiceProvidesAdapter extends ProvidesBinding<ExxtractorInformationWebService> implements Provider<ExxtractorInformationWebService> {
    private final WebServicesModule module;
    private Binding<MyBoxInformationRetrofitAPI> api;

    public ProvidesMyBoxInformationWebServiceProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorInformationWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesMyBoxInformationWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal the one the MyBoxInformationRetrofitAPI adapter is registered under.
      api = (Binding<MyBoxInformationRetrofitAPI>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.MyBoxInformationRetrofitAPI", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public ExxtractorInformationWebService get() {
      // providesMyBoxInformationWebService reads the module's API version at the moment of this
      // call. A version set after this call does not reach the service returned here.
      return module.providesMyBoxInformationWebService(api.get());
    }
  }

  /**
   * Serves the PlaybackWebService key from the PlaybackRetrofitAPI binding.
   */
  public static final class ProvidesPlaybackRetrofitWebServiceProvidesAdapter extends ProvidesBinding<PlaybackWebService> implements Provider<PlaybackWebService> {
    private final WebServicesModule module;
    private Binding<PlaybackRetrofitAPI> api;

    public ProvidesPlaybackRetrofitWebServiceProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.PlaybackWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesPlaybackRetrofitWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal the one the PlaybackRetrofitAPI adapter is registered under.
      api = (Binding<PlaybackRetrofitAPI>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.PlaybackRetrofitAPI", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public PlaybackWebService get() {
      // If setApiVersion was never called on the module, this service is built with a null
      // version.
      return module.providesPlaybackRetrofitWebService(api.get());
    }
  }

  /**
   * Serves the ChannelInfoWebService key from the ChannelInfoRetrofitAPI binding.
   */
  public static final class ProvideChannelInfoRetrofitWebServiceProvidesAdapter extends ProvidesBinding<ChannelInfoWebService> implements Provider<ChannelInfoWebService> {
    private final WebServicesModule module;
    private Binding<ChannelInfoRetrofitAPI> api;

    public ProvideChannelInfoRetrofitWebServiceProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.app.ChannelInfoWebService", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "provideChannelInfoRetrofitWebService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal the one the ChannelInfoRetrofitAPI adapter is registered under.
      api = (Binding<ChannelInfoRetrofitAPI>) linker.requestBinding("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ChannelInfoRetrofitAPI", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override
    public ChannelInfoWebService get() {
      // provideChannelInfoRetrofitWebService also passes the module's current API version into the
      // service it builds.
      return module.provideChannelInfoRetrofitWebService(api.get());
    }
  }

  /**
   * Binds ServerConfigRetrofitApi. This adapter and the API adapters below it each depend only
   * on the RestAdapter binding and return a new proxy per call.
   */
  public static final class ProvidesServerConfigRetrofitApiProvidesAdapter extends ProvidesBinding<ServerConfigRetrofitApi> implements Provider<ServerConfigRetrofitApi> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesServerConfigRetrofitApiProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitApi", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesServerConfigRetrofitApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // If the RestAdapter key were missing from the graph, linking this binding would fail.
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public ServerConfigRetrofitApi get() {
      // Within this class, only the ServerConfigWebService adapter requests the result.
      return module.providesServerConfigRetrofitApi(adapter.get());
    }
  }

  /**
   * Provides NeighborsRetrofitApi from the RestAdapter binding. Within this class, only the
   * NeighborsWebService adapter requests it.
   */
  public static final class ProvidesNeighborsRetrofitApiProvidesAdapter extends ProvidesBinding<NeighborsRetrofitApi> implements Provider<NeighborsRetrofitApi> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesNeighborsRetrofitApiProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.NeighborsRetrofitApi", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesNeighborsRetrofitApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public NeighborsRetrofitApi get() {
      // A fresh RestAdapter is built for this proxy, so proxies obtained at different times may
      // point at different endpoints if setBoxEndPoint ran in between.
      return module.providesNeighborsRetrofitApi(adapter.get());
    }
  }

  /**
   * Provides UserRetrofitApi from the RestAdapter binding. Within this class, only the adapter
   * that serves the UserWebService key requests it.
   */
  public static final class ProvidesUserRetrofitApiProvidesAdapter extends ProvidesBinding<UserRetrofitApi> implements Provider<UserRetrofitApi> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesUserRetrofitApiProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.UserRetrofitApi", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesUserRetrofitApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public UserRetrofitApi get() {
      // The proxy is created from the RestAdapter just pulled, so its requests use that adapter's
      // converter and client.
      return module.providesUserRetrofitApi(adapter.get());
    }
  }

  /**
   * Provides AuthenticationRetrofitApi from the RestAdapter binding. Within this class, only the
   * adapter that serves the AuthenticationWebService key requests it.
   */
  public static final class ProvidesAuthenticationRetrofitApiProvidesAdapter extends ProvidesBinding<AuthenticationRetrofitApi> implements Provider<AuthenticationRetrofitApi> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesAuthenticationRetrofitApiProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.AuthenticationRetrofitApi", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesAuthenticationRetrofitApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public AuthenticationRetrofitApi get() {
      // Each call produces a new proxy from a new RestAdapter.
      return module.providesAuthenticationRetrofitApi(adapter.get());
    }
  }

  /**
   * Provides DocumentCategoryRetrofitAPI from the RestAdapter binding, under the key spelled with
   * upper-case API.
   */
  public static final class ProvidesDocumentCategoryRetrofitAPIProvidesAdapter extends ProvidesBinding<DocumentCategoryRetrofitAPI> implements Provider<DocumentCategoryRetrofitAPI> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesDocumentCategoryRetrofitAPIProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.DocumentCategoryRetrofitAPI", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesDocumentCategoryRetrofitAPI");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public DocumentCategoryRetrofitAPI get() {
      // The new proxy goes to the DocumentCategoryWebService adapter when that adapter asks for
      // it.
      return module.providesDocumentCategoryRetrofitAPI(adapter.get());
    }
  }

  /**
   * Provides LocationRetrofitApi from the RestAdapter binding, calling the module method whose
   * name carries the Exxtractor prefix.
   */
  public static final class ProvidesExxtractorLocationRetrofitApiProvidesAdapter extends ProvidesBinding<LocationRetrofitApi> implements Provider<LocationRetrofitApi> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesExxtractorLocationRetrofitApiProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.LocationRetrofitApi", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesExxtractorLocationRetrofitApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public LocationRetrofitApi get() {
      // Within this class, only the ExxtractorLocationService adapter requests the result.
      return module.providesExxtractorLocationRetrofitApi(adapter.get());
    }
  }

  /**
   * Provides MyBoxInformationRetrofitAPI from the RestAdapter binding. Within this class, only the
   * adapter that serves the ExxtractorInformationWebService key requests it.
   */
  public static final class ProvidesMyBoxInformationRetrofitAPIProvidesAdapter extends ProvidesBinding<MyBoxInformationRetrofitAPI> implements Provider<MyBoxInformationRetrofitAPI> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesMyBoxInformationRetrofitAPIProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.MyBoxInformationRetrofitAPI", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesMyBoxInformationRetrofitAPI");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public MyBoxInformationRetrofitAPI get() {
      // The new proxy is created from a RestAdapter built during this call.
      return module.providesMyBoxInformationRetrofitAPI(adapter.get());
    }
  }

  /**
   * Provides PlaybackRetrofitAPI from the RestAdapter binding. Within this class, only the
   * PlaybackWebService adapter requests it.
   */
  public static final class ProvidesPlaybackRetrofitAPIProvidesAdapter extends ProvidesBinding<PlaybackRetrofitAPI> implements Provider<PlaybackRetrofitAPI> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesPlaybackRetrofitAPIProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.PlaybackRetrofitAPI", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesPlaybackRetrofitAPI");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public PlaybackRetrofitAPI get() {
      // Each call yields a new proxy from a new RestAdapter.
      return module.providesPlaybackRetrofitAPI(adapter.get());
    }
  }

  /**
   * Provides ChannelInfoRetrofitAPI from the RestAdapter binding. Within this class, only the
   * ChannelInfoWebService adapter requests it.
   */
  public static final class ProvidesChannelInfoRetrofitAPIProvidesAdapter extends ProvidesBinding<ChannelInfoRetrofitAPI> implements Provider<ChannelInfoRetrofitAPI> {
    private final WebServicesModule module;
    private Binding<RestAdapter> adapter;

    public ProvidesChannelInfoRetrofitAPIProvidesAdapter(WebServicesModule module) {
      super("com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ChannelInfoRetrofitAPI", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesChannelInfoRetrofitAPI");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      adapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adapter);
    }

    @Override
    public ChannelInfoRetrofitAPI get() {
      // Each call yields a new proxy from a new RestAdapter.
      return module.providesChannelInfoRetrofitAPI(adapter.get());
    }
  }

  /**
   * Provides the RestAdapter that every Retrofit API binding here depends on. It is the only
   * adapter in this class with two dependencies.
   */
  public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> implements Provider<RestAdapter> {
    private final WebServicesModule module;
    private Binding<Converter> converter;
    /**
     * Both binding fields are set in attach. get dereferences them, so it must not run before
     * linking.
     */
    private Binding<OkHttpClient> okHttpClient;

    public ProvideRestAdapterProvidesAdapter(WebServicesModule module) {
      super("retrofit.RestAdapter", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "provideRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Each key requested here must also be added in getDependencies. A dependency that is
      // requested but not reported would be left out of graph validation.
      converter = (Binding<Converter>) linker.requestBinding("retrofit.converter.Converter", WebServicesModule.class,
          getClass().getClassLoader());
      okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(converter);
      getBindings.add(okHttpClient);
    }

    @Override
    public RestAdapter get() {
      // Java evaluates the arguments left to right, so the converter chain is built first, meaning
      // a new ObjectMapper and a new Converter, and then a new OkHttpClient. All three are fresh
      // for every RestAdapter.
      return module.provideRestAdapter(converter.get(), okHttpClient.get());
    }
  }

  /**
   * Has no dependencies, so it overrides neither attach nor getDependencies and holds no Binding
   * fields.
   */
  public static final class ProvidesOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    private final WebServicesModule module;

    public ProvidesOkHttpClientProvidesAdapter(WebServicesModule module) {
      super("com.squareup.okhttp.OkHttpClient", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OkHttpClient get() {
      // Every call builds a separate client with 30-second connect and read timeouts, so clients
      // are not shared between RestAdapters.
      return module.providesOkHttpClient();
    }
  }

  /**
   * Provides the Converter that the RestAdapter uses, built from the ObjectMapper binding.
   */
  public static final class ProvidesConverterProvidesAdapter extends ProvidesBinding<Converter> implements Provider<Converter> {
    private final WebServicesModule module;
    private Binding<ObjectMapper> mapper;

    public ProvidesConverterProvidesAdapter(WebServicesModule module) {
      super("retrofit.converter.Converter", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesConverter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must equal the one the ObjectMapper adapter is registered under in getBindings.
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", WebServicesModule.class,
          getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(mapper);
    }

    @Override
    public Converter get() {
      // Each call wraps a newly built ObjectMapper, because the mapper binding is not a singleton
      // either.
      return module.providesConverter(mapper.get());
    }
  }

  /**
   * The leaf of the chain: it has no dependencies, so it skips attach and getDependencies.
   */
  public static final class ProvidesObjectMapperProvidesAdapter extends ProvidesBinding<ObjectMapper> implements Provider<ObjectMapper> {
    private final WebServicesModule module;

    public ProvidesObjectMapperProvidesAdapter(WebServicesModule module) {
      super("com.fasterxml.jackson.databind.ObjectMapper", false, "com.lanvanor.audioeverywheresdk.dependenceinjection.WebServicesModule", "providesObjectMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectMapper get() {
      // Returns the mapper, already configured, that the module builds on each call.
      return module.providesObjectMapper();
    }
  }
}
