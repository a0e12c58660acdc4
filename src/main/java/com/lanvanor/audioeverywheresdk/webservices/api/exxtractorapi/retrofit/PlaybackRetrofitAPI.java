/*
 * Declares start and stop stream endpoints in two forms: legacy paths under /api/myapp that take a
 * session query, and v2 paths under /exxtractor/api/v2. Each stop call exists both as a blocking
 * method returning Response and as a callback method returning void.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.PlaybackRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit interface to implement the PLAY END POINT API Calls
 */
public interface PlaybackRetrofitAPI {

    /**
     * Legacy start sends the session as a query parameter along with the request body, whereas the
     * v2 start sends only the body.
     */
    @POST("/api/myapp/channels")
    void startChannelPlaybackLegacy(@Query("session") String token, @Body PlaybackRequest playback, Callback<Response> cb) throws RetrofitError;

    @POST("/exxtractor/api/v2/stream")
    void startChannelPlayback(@Body PlaybackRequest playback, Callback<Response> cb) throws RetrofitError;

    @DELETE("/api/myapp/channels")
    Response stopChannelPlaybackLegacy(@Query("session") String session) throws RetrofitError;

    @DELETE("/api/myapp/channels")
    void stopChannelPlaybackLegacy(@Query("session") String session, Callback<Response> cb) throws RetrofitError;

    /**
     * The v2 stop identifies the stream by deviceId instead of by session.
     */
    @DELETE("/exxtractor/api/v2/stream")
    Response stopChannelPlayback(@Query("deviceId") String deviceId) throws RetrofitError;

    @DELETE("/exxtractor/api/v2/stream")
    void stopChannelPlayback(@Query("deviceId") String deviceId,Callback<Response> cb) throws RetrofitError;


}
