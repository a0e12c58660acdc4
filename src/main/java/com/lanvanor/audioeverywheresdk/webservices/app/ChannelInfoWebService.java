package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Channels, custom buttons and offers of a box. The first two calls are synchronous and must run
 * off the main thread.
 */
public interface ChannelInfoWebService extends WebService {

    /**
     * This call blocks until the box answers, so calling it on the main thread stalls the UI.
     */
    Map<String, AudioChannel> getChannelMap();

    List<CustomButton> getExtraChannelInfo(int deviceType);

    /**
     * Asynchronous, unlike the two calls above: the result arrives through the callback.
     */
    void getOffers(int deviceType, WebServiceResponseHandler<List<CustomButton>> callback);

    /**
     * userToken authenticates the write. The handler receives the raw Response, not a parsed list.
     */
    void setLocalChannels(String userToken, List<AudioChannel> channelList, WebServiceResponseHandler<Response> callback);

    void getLocalChannels(String userToken, WebServiceResponseHandler<List<AudioChannel>> callback);
}
