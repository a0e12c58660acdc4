/*
 * Builds the networking stack for the web services and hands it to Dagger 1. A Jackson
 * ObjectMapper feeds a JacksonConverter, which together with an OkHttpClient configures a
 * RestAdapter each time provideRestAdapter runs. Each Retrofit interface is created from that
 * RestAdapter, and each app-level web service wraps one of those interfaces. The endpoint and API
 * version are mutable fields that the providers read only when they run, so the setters must be
 * called before the graph provides any service. The provider methods are package-private, and
 * Dagger reaches them through the adapter class in the same package.
 */
package com.lanvanor.audioeverywheresdk.dependenceinjection;

import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.AuthenticationRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.AuthenticationRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ChannelInfoRetrofitAPI;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ChannelInfoRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.DocumentCategoryRetrofitAPI;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.DocumentCategoryRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.LocationRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.LocationRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.MyBoxInformationRetrofitAPI;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.MyBoxInformationRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.NeighborsRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.NeighborsRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.PlaybackRetrofitAPI;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.PlaybackRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerActionsRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerActionsRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ServerConfigRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.StatRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.StatRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.UserRetrofitApi;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.UserRetrofitWebService;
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
import com.lanvanor.audioeverywheresdk.webservices.app.mapping.jackson.AppObjectMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

/**
 * complete = false lets this module depend on bindings it does not provide itself. library = true
 * keeps providers that no listed injects type uses from failing validation. The injects list must
 * stay in step with the INJECTS keys in the adapter class.
 */
@dagger.Module(complete = false, injects = {ExxtractorInformationWebService.class, PlaybackWebService.class,
        ChannelInfoWebService.class, DocumentCategoryWebService.class, ExxtractorLocationService.class,
        AuthenticationWebService.class, NeighborsWebService.class, ServerConfigWebService.class,
        ServerActionsWebService.class, UserWebService.class, StatWebService.class},

        library = true)
public class WebServicesModule {

    // Base URL given to the RestAdapter. It is null until setBoxEndPoint runs and is read again
    // every time a RestAdapter is built.
    private String mBoxEndPoint;

    // Passed into the channel-info, playback and box-information services when they are built. It
    // is null until setApiVersion runs.
    private FeaturesHelper.ExxtractorApiVersion mApiVersion;

    // A new endpoint affects only services obtained afterwards, because services already built
    // hold API proxies created from an earlier RestAdapter.
    public void setBoxEndPoint(String boxEndPoint) {
        this.mBoxEndPoint = boxEndPoint;
    }

    // Reaches only the services that are built after this call.
    public void setApiVersion(FeaturesHelper.ExxtractorApiVersion apiVersion) {
        mApiVersion = apiVersion;
    }

    @Provides
    ObjectMapper providesObjectMapper() {
        // Each call builds a new mapper, because the binding is not a singleton.
        AppObjectMapper mapper = new AppObjectMapper();
        // Lets the parser accept a backslash before any character. For example, the JSON text
        // "it\'s" parses to it's instead of failing, as it would under strict JSON.
        mapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
        return mapper;
    }

    @Provides
    Converter providesConverter(ObjectMapper mapper) {
        // The same mapper serializes request bodies and deserializes response bodies for every API
        // created from the resulting RestAdapter.
        return new JacksonConverter(mapper);
    }

    @Provides
    OkHttpClient providesOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only connect and read timeouts are set, each to 30 seconds. A server that accepts the
        // connection but sends nothing for 30 seconds makes the call fail with a timeout.
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        return okHttpClient;
    }

    @Provides
    RestAdapter provideRestAdapter(Converter converter, OkHttpClient okHttpClient) {
        // mBoxEndPoint must be set before this runs. LogLevel.FULL makes Retrofit log the headers,
        // bodies and metadata of every request and response, and OkClient adapts the OkHttp client
        // to Retrofit's client interface.
        return new RestAdapter.Builder()
                .setEndpoint(mBoxEndPoint)
                .setConverter(converter)
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
    }

    @Provides
    ChannelInfoRetrofitAPI providesChannelInfoRetrofitAPI(RestAdapter adapter) {
        // create returns a dynamic proxy that implements the interface, and each call on that
        // proxy becomes an HTTP request against the RestAdapter's endpoint.
        return adapter.create(ChannelInfoRetrofitAPI.class);
    }

    @Provides
    PlaybackRetrofitAPI providesPlaybackRetrofitAPI(RestAdapter adapter) {
        return adapter.create(PlaybackRetrofitAPI.class);
    }

    @Provides
    MyBoxInformationRetrofitAPI providesMyBoxInformationRetrofitAPI(RestAdapter adapter) {
        return adapter.create(MyBoxInformationRetrofitAPI.class);
    }

    @Provides
    LocationRetrofitApi providesExxtractorLocationRetrofitApi(RestAdapter adapter) {
        return adapter.create(LocationRetrofitApi.class);
    }

    @Provides
    DocumentCategoryRetrofitAPI providesDocumentCategoryRetrofitAPI(RestAdapter adapter) {
        return adapter.create(DocumentCategoryRetrofitAPI.class);
    }

    @Provides
    AuthenticationRetrofitApi providesAuthenticationRetrofitApi(RestAdapter adapter) {
        // Creates the authentication proxy that is later wrapped by the overload returning
        // AuthenticationWebService.
        return adapter.create(AuthenticationRetrofitApi.class);
    }
    @Provides
    UserRetrofitApi providesUserRetrofitApi(RestAdapter adapter){
        return adapter.create(UserRetrofitApi.class);
    }

    @Provides
    NeighborsRetrofitApi providesNeighborsRetrofitApi(RestAdapter adapter){
        return adapter.create(NeighborsRetrofitApi.class);
    }

    @Provides
    ServerConfigRetrofitApi providesServerConfigRetrofitApi(RestAdapter adapter){
        return adapter.create(ServerConfigRetrofitApi.class);
    }

    @Provides
    ChannelInfoWebService provideChannelInfoRetrofitWebService(ChannelInfoRetrofitAPI api) {
        // mApiVersion is read at this point, so the service keeps whatever version was current
        // when it was built.
        return new ChannelInfoRetrofitWebService(api, mApiVersion);
    }

    @Provides
    PlaybackWebService providesPlaybackRetrofitWebService(PlaybackRetrofitAPI api) {
        // Gets the module's API version in the same way as the channel-info service.
        return new PlaybackRetrofitWebService(api, mApiVersion);
    }

    @Provides
    ExxtractorInformationWebService providesMyBoxInformationWebService(MyBoxInformationRetrofitAPI api) {
        // The MyBoxInformation wrapper is returned under the ExxtractorInformationWebService type.
        return new MyBoxInformationRetrofitWebService(api, mApiVersion);
    }

    @Provides
    ExxtractorLocationService providesExxtractorLocationServices(LocationRetrofitApi api) {
        // No API version reaches this service.
        return new LocationRetrofitWebService(api);
    }

    @Provides
    DocumentCategoryWebService providesDocumentCategoryServices(DocumentCategoryRetrofitAPI api) {
        // Built from the API proxy alone, without the API version.
        return new DocumentCategoryRetrofitWebService(api);
    }

    // This overloads the method below by argument type. The adapter binds
    // AuthenticationWebService to this overload and UserWebService to the other.
    @Provides
    AuthenticationWebService providesUserWebService(AuthenticationRetrofitApi api) {
        // Wraps the authentication API in AuthenticationRetrofitWebService.
        return new AuthenticationRetrofitWebService(api);
    }

    @Provides
    UserWebService providesUserWebService(UserRetrofitApi api) {
        // Wraps the user API in UserRetrofitWebService.
        return new UserRetrofitWebService(api);
    }

    @Provides
    NeighborsWebService provideNeighborsWebService(NeighborsRetrofitApi api) {
        // Built from the neighbors API proxy alone.
        return new NeighborsRetrofitWebService(api);
    }

    @Provides
    ServerConfigWebService providesServerConfigWebService(ServerConfigRetrofitApi api){
        return new ServerConfigRetrofitWebService(api);
    }

    @Provides
    ServerConfigRetrofitWebService providesServerConfigRetrofitWebService(RestAdapter adapter){
        return adapter.create(ServerConfigRetrofitWebService.class);
    }

    @Provides
    ServerActionsWebService providesServerActionsWebService(ServerActionsRetrofitApi api){
        // Wraps the server-actions API, without the API version.
        return new ServerActionsRetrofitWebService(api);
    }

    @Provides
    ServerActionsRetrofitApi providesServerActionsRetrofitApi(RestAdapter adapter){
        // Created from the RestAdapter like the other Retrofit interfaces.
        return adapter.create(ServerActionsRetrofitApi.class);
    }

    @Provides
    StatRetrofitApi providesStatRetrofitApi(RestAdapter adapter){
        return adapter.create(StatRetrofitApi.class);
    }

    @Provides
    StatWebService providesStatWebService(StatRetrofitApi api){
        // Wraps the stats API, without the API version.
        return new StatRetrofitWebService(api);
    }
}
