/*
 * Fetches channel and custom-button data from an Exxtractor box, choosing the endpoint by the API
 * version fixed at construction. getChannelMap and getExtraChannelInfo call mApi synchronously and
 * let RetrofitError propagate. Under version 1 they read a wrapper object requested with
 * NetworkHelper.ipAddress; under both version 2 variants the endpoints return lists directly. The
 * remaining methods are asynchronous and only wrap the caller's handler in an APIRetrofitCallback
 * before forwarding.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.CustomButtonChannelInfo;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.NetworkHelper;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.ChannelInfoWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit implementation of the {@link ChannelInfoWebService} interface.
 */
public class ChannelInfoRetrofitWebService implements ChannelInfoWebService {

    private ChannelInfoRetrofitAPI mApi;

    /**
     * Set once per instance, and every switch below branches on it. A version with no matching
     * case leaves the method's starting result unchanged.
     */
    private final FeaturesHelper.ExxtractorApiVersion mApiVersion;

    public ChannelInfoRetrofitWebService(ChannelInfoRetrofitAPI api, FeaturesHelper.ExxtractorApiVersion mApiVersion) {
        this.mApi = api;
        this.mApiVersion = mApiVersion;
    }

    @Override
    public Map<String, AudioChannel> getChannelMap() throws RetrofitError {

        // LinkedHashMap keeps channels in server order. If two channels produce the same unique
        // id, the later channel replaces the earlier value but keeps the first one's position.
        Map<String, AudioChannel> result = new LinkedHashMap<String, AudioChannel>();
        // Starts empty, so a version with no case yields an empty map rather than null.
        List<AudioChannel> channelList = new ArrayList<AudioChannel>();

        switch (mApiVersion){
            case EXXTRACTOR_API_VERSION_1:
                // Version 1 sends the device IP address and unwraps the channel list from the
                // response object.
                channelList = mApi.getChannelInfo(NetworkHelper.ipAddress).getAudioChannels();
                break;
            case EXXTRACTOR_API_VERSION_2:
            case EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION:
                channelList = mApi.getChannelList();
                break;
        }

        for(AudioChannel channel : channelList){
            result.put(channel.generateUniqueId(), channel);
        }

        return result;
    }

    @Override
    public List<CustomButton> getExtraChannelInfo(int deviceType) throws RetrofitError {

        // Starts empty, so a version with no case returns an empty list, not null.
        List<CustomButton> result = new ArrayList<CustomButton>();

        switch (mApiVersion) {
            case EXXTRACTOR_API_VERSION_1:
                // Version 1 identifies the caller by IP address and ignores deviceType.
                CustomButtonChannelInfo info = mApi.getExtraChannelInfo(NetworkHelper.ipAddress);
                result = info.getCustomButtonList();
                break;
            case EXXTRACTOR_API_VERSION_2:
            case EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION:
                // Version 2 passes deviceType and receives the button list directly.
                result = mApi.getExtraChannelInfo(deviceType);
                break;
        }

        return result;
    }

    @Override
    public void getOffers(int deviceType, WebServiceResponseHandler<List<CustomButton>> callback) throws RuntimeException {
        // Returns at once, and the offers arrive through the callback. Unlike the two methods
        // above, it does not branch on the API version.
        mApi.getOffers(deviceType,new APIRetrofitCallback(callback, HttpServerException.class, HttpClientException.class));
    }

    @Override
    public void setLocalChannels(String userToken, List<AudioChannel> channelList, WebServiceResponseHandler<Response> callback) {
        // Both local-channel calls authenticate with the user token and, like getOffers, use the
        // same endpoint for every version.
        mApi.setLocalChannels(userToken,channelList,new APIRetrofitCallback(callback, HttpServerException.class, HttpClientException.class));
    }

    @Override
    public void getLocalChannels(String userToken, WebServiceResponseHandler<List<AudioChannel>> callback) {
        mApi.getLocalChannels(userToken,new APIRetrofitCallback(callback, HttpServerException.class, HttpClientException.class));
    }
}
