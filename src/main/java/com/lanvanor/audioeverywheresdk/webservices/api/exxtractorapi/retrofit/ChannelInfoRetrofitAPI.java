/*
 * Retrofit interface whose methods work in two ways. Those with a return type block the calling
 * thread and throw RetrofitError on failure; those taking a Callback return at once and report
 * through it. Channels and buttons each come in a legacy and a v2 form. The legacy calls return a
 * wrapper object that needs ChannelInfoAPIMappingModule's mix-ins for its keys, while the v2 calls
 * return a bare list.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannelInfo;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.CustomButtonChannelInfo;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit interface for the channel, custom button and offer end points. The legacy (v1)
 * end points take the device IP as a session query parameter.
 */
public interface ChannelInfoRetrofitAPI {

    @GET("/api/myapp/channels")
    AudioChannelInfo getChannelInfo(@Query("session") String session) throws RetrofitError;

    /**
     * Blocking call; it takes no parameter and returns the list directly, with no wrapper.
     */
    @GET("/exxtractor/api/v2/channels")
    List<AudioChannel> getChannelList() throws RetrofitError;

    @GET("/api/myapp/buttons")
    CustomButtonChannelInfo getExtraChannelInfo(@Query("session") String session) throws RetrofitError;

    /**
     * Overloads the legacy call above; Java picks by argument type, a String session for the
     * legacy path and an int deviceType for v2.
     */
    @GET("/exxtractor/api/v2/buttons")
    List<CustomButton> getExtraChannelInfo(@Query("deviceType") int deviceType) throws RetrofitError;

    @GET("/exxtractor/api/v2/offers")
    void getOffers(@Query("deviceType") int deviceType, Callback<List<CustomButton>> cb);

    /**
     * The callback gets the raw Response, so no body is parsed on success.
     */
    @POST("/exxtractor/api/v2/localchannels")
    void setLocalChannels(@Query("token") String token, @Body List<AudioChannel> channels, Callback<Response> cb);

    /**
     * Same path as the POST above, read with GET under the same token.
     */
    @GET("/exxtractor/api/v2/localchannels")
    void getLocalChannels(@Query("token") String token, Callback<List<AudioChannel>> cb);
}
