/*
 * Keeps the audio channel list read from a device at a given IP address and refreshes it on a
 * timer. startChannelScanningFromExxtractorAddress builds a channel-info client, then creates or
 * reuses a PollingService whose background step is requestChannelCollectionToExxtractor. That step
 * runs queryChannels and then queryExtraChannels, schedules the next poll on success, and reports
 * the outcome to the polling service's response handler. queryChannels swaps in the new channel
 * map, keeps colours and the current channel's state, and asks each neighbouring device to stop
 * this device's playback. Demo mode replaces the polled data with generated channels. A Handler
 * restarts or stops the stream on request and then broadcasts the result.
 */
package com.lanvanor.audioeverywheresdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.services.PlaybackService;
import com.lanvanor.audioeverywheresdk.helper.constants.Constants;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.PollingService;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ChannelInfoRetrofitWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;
import com.lanvanor.audioeverywheresdk.webservices.app.PlaybackWebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelManager extends ExxChannelManager {

    private final String LOG_TAG = "ChannelManager";
    /**
     * 30 * 1000 = 30000; this value is passed to every new PollingService as its interval
     * argument.
     */
    private final int POLLING_SERVICE_MAX_INTERVAL = 30 * 1000;


    ChannelManager(boolean useEthernetForConnection) {
        mInDemoMode = false;
        mUseEthernetforConnection = useEthernetForConnection;
        ExxtractorConnection.getObjectGraph().inject(this);

        // Maps a neighbour IP to whether it has already been prepared.
        // prepareNeighborExxtractorsForStreaming replaces the whole map after each query.
        mNeighborsPreparedForStreaming = new HashMap<>();
        mStartDate = new Date().getTime();

        // Tracks only the bound PlaybackService: it is set on connect and cleared on disconnect.
        // The message handler reads it for the stereo flag and the running check.
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                // The cast assumes the bound service hands back its PlaybackService.LocalBinder,
                // which means a bind inside the same process.
                PlaybackService.LocalBinder binder = (PlaybackService.LocalBinder) service;
                mCurrentService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mCurrentService = null;
            }
        };

        setupMessageReceiver();
    }

    /**
     * Clearing the cached map means the next getCurrentChannelList regenerates demo channels in
     * demo mode, or returns an empty list until a poll refills it. Dropping the polling service
     * makes the next scan create a new one, and it also halts any poll in progress at its null
     * checks.
     */
    public void setInDemoMode(boolean demoMode){
        mInDemoMode = demoMode;
        mCurrentAudioChannelMap = null;
        mCurrentAudioChannel = null;
        if(mPollingService != null){
            mPollingService.stop();
        }
        mPollingService = null;
    }

    @Override
    public List<AudioChannel> getCurrentChannelList() {
        // Demo channels are generated lazily, once, and cached until setInDemoMode clears them.
        if (mInDemoMode && mCurrentAudioChannelMap == null){
            mCurrentAudioChannelMap = AudioChannel.generateAudioChannelsForDemo(mContext, mPartnerId);
        }
        // Returns a new list on each call, so changes by the caller do not affect the map. With no
        // map yet, the result is an empty list.
        return mCurrentAudioChannelMap != null ? new ArrayList<>(mCurrentAudioChannelMap.values()) : new ArrayList<AudioChannel>();
    }

    public void setupMessageReceiver() {
        // The no-argument Handler binds to the Looper of the thread that builds this manager, so
        // messages are handled on that thread.
        mPlaybackServiceMessageHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                final int argument = msg.arg1;
                // arg1 selects the action: 1 starts a stream of the current channel again, 2 stops
                // it. Other values are ignored.
                switch (argument) {
                    case Constants.START_STREAMING:
                        // Restarts the cached current channel with the cached notification text
                        // and with the stereo flag read from the bound service. Both success and
                        // failure broadcast LIST_UPDATED, so listeners refresh either way.
                        startStreamOfChannel(mCurrentAudioChannel, mCurrentNotificationString,
                                mCurrentService.isInStereo(), new AudioEverywhereResponseHandler() {
                            @Override
                            public void onSuccess() {
                                //Update channelList when playback completed
                                Intent toSend = new Intent(AudioEverywhereMessages.LIST_UPDATED);
                                mMessagingHelper.sendMessageLocally(toSend);
                            }

                            @Override
                            public void onSuccess(Object list) {
                            }

                            @Override
                            public void onFailure(AudioEverywhereException exception) {
                                Intent toSend = new Intent(AudioEverywhereMessages.LIST_UPDATED);
                                mMessagingHelper.sendMessageLocally(toSend);
                            }
                        });
                        break;
                    case Constants.STOP_STREAMING:
                        // Stops only when a bound service reports it is running; otherwise the
                        // message is dropped and nothing is broadcast. Both outcomes broadcast
                        // PLAYBACK_INTERRUPTED.
                        if (mCurrentService != null && mCurrentService.isRunning()) {
                            stopStream(new AudioEverywhereResponseHandler() {
                                @Override
                                public void onSuccess() {
                                    Intent toSend = new Intent(AudioEverywhereMessages.PLAYBACK_INTERRUPTED);
                                    mMessagingHelper.sendMessageLocally(toSend);
                                }

                                @Override
                                public void onSuccess(Object list) {
                                }

                                @Override
                                public void onFailure(AudioEverywhereException exception) {
                                    Intent toSend = new Intent(AudioEverywhereMessages.PLAYBACK_INTERRUPTED);
                                    mMessagingHelper.sendMessageLocally(toSend);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void startChannelScanningFromExxtractorAddress(String exxtractorIpAddress, AudioEverywhereResponseHandler responseHandler, FeaturesHelper.ExxtractorApiVersion exxtractorApiVersion, int deviceType) {
        mCurrentExxtractorIp = exxtractorIpAddress;
        // Points the channel-info client at port 8000 of the given IP for the given API version.
        // It is rebuilt on each call, so the next poll queries the new address.
        mChannelInfoWebService = (ChannelInfoRetrofitWebService) mServiceFactory.buildWebService(
                "http://" + mCurrentExxtractorIp + ":8000",
                ExxtractorWebServiceFactory.ExxtractorWebServiceType.CHANNEL_INFO, exxtractorApiVersion);

        // The first call creates and starts the poller with this handler and device type. Later
        // calls restart it if it is stopped, replace the handler and force an immediate poll.
        if (mPollingService == null) {
            mPollingService = new PollingService(mContext, POLLING_SERVICE_MAX_INTERVAL) {
                @Override
                public void pollInBackground() {
                    requestChannelCollectionToExxtractor();
                }
            };
            mPollingService.setResponseHandler(responseHandler);
            mPollingService.setCurrentDeviceType(deviceType);
            mPollingService.start();
        } else {
            if (!mPollingService.isRunning()) {
                mPollingService.start();
            }
            mPollingService.setResponseHandler(responseHandler);
            mPollingService.forcePolling();
            mPollingService.setCurrentDeviceType(deviceType);
        }
    }

    private void requestChannelCollectionToExxtractor() {
        // Does nothing when no IP is present or the poller has been dropped, for example by
        // setInDemoMode. In that case no handler is called and no next poll is scheduled.
        if (isExxtractorIpPresent() && mPollingService != null) {
            try {
                Log.i(LOG_TAG, "Audio Channels will be requested");
                // Channels are read before extras. If queryChannels throws, the extras query, the
                // counter, the rescheduling and onSuccess are all skipped.
                queryChannels();
                Log.i(LOG_TAG, "Audio Channels were requested");
                Log.i(LOG_TAG, "Extra Channels will be requested");
                queryExtraChannels();
                Log.i(LOG_TAG, "Extra Channels were requested");
                // A running total across polls; 4 channels seen on each of 3 polls adds up to 12.
                mSeenChannels += getCurrentChannelList().size();

                // mPollingService is checked again before each use because setInDemoMode can set
                // it to null while a poll is running.
                if (mPollingService!= null) {
                    // A next poll is scheduled only on success; the catch branch reports the
                    // failure without rescheduling.
                    mPollingService.scheduleNextPoll();
                }
                if (mPollingService != null && mPollingService.getResponseHandler() != null) {
                    mPollingService.getResponseHandler().onSuccess();
                }
            } catch (Exception exception) {
                Log.e(LOG_TAG, "Exception while mapping channel request: ", exception);

                if (mPollingService != null && mPollingService.getResponseHandler() != null) {
                    AudioEverywhereException ex;
                    // A message containing "Unable to resolve host" becomes
                    // REMOTE_CONNECTION_ATTEMPT with no cause attached. Every other failure
                    // becomes UNKNOW_CAUSE and wraps the original exception.
                    if(exception != null
                            && exception.getMessage() != null
                            && exception.getMessage().contains("Unable to resolve host")){
                        ex = new AudioEverywhereException(AudioEverywhereException.ExceptionReason.REMOTE_CONNECTION_ATTEMPT);
                    } else {
                        ex = new AudioEverywhereException(exception, AudioEverywhereException.ExceptionReason.UNKNOW_CAUSE);
                    }
                    mPollingService.getResponseHandler().onFailure( ex );
                }
            }
        }
    }

    private void queryExtraChannels() {
        // Skipped while mIsBusy is set. The device type comes from the poller, and a null reply
        // leaves mCustomButtonList null.
        if (!mIsBusy && isExxtractorIpPresent()) {
            Log.i(LOG_TAG, "Requesting special channels from client exxtractor");
            mCustomButtonList = mChannelInfoWebService.getExtraChannelInfo(mPollingService.getCurrentDeviceType());
            if (mCustomButtonList != null) {
                Log.d(LOG_TAG, "Queried extra audioChannels from " + mCurrentExxtractorIp + ": " + mCustomButtonList.size());
            }
        }
    }

    private void queryChannels() throws Exception {
        if (isExxtractorIpPresent()  && !mIsBusy) {
            Map<String, AudioChannel> audioChannelMap = mChannelInfoWebService.getChannelMap();
            if (audioChannelMap != null) {
                Log.d(LOG_TAG, "Queried audioChannels from " + mCurrentExxtractorIp + ": " + audioChannelMap.size());
                AudioChannel channelToChange = null;
                String keyToChange = null;

                // Copies each kept channel's background colour from the old map to the same key in
                // the new map. Keys missing from the new map are simply dropped.
                if (mCurrentAudioChannelMap != null) {
                    for (String key : mCurrentAudioChannelMap.keySet()) {
                        AudioChannel currentChanel = audioChannelMap.get(key);
                        if (currentChanel != null) {
                            currentChanel.setBackgroundColor(mCurrentAudioChannelMap.get(key).getBackgroundColor());
                        }
                    }
                }

                mCurrentAudioChannelMap = audioChannelMap;

                // The current channel's key is taken before the check below, which may clear the
                // playback status. The key is what ties the selection to an entry in the new map.
                if (mCurrentAudioChannel != null) {
                    keyToChange = mCurrentAudioChannel.generateUniqueId();
                }

                if (mCurrentAudioChannel != null && !mCurrentAudioChannelMap.containsKey(mCurrentAudioChannel.generateUniqueId())) {
                    cleanPlaybackStatus();
                }

                if (keyToChange != null) {
                    channelToChange = mCurrentAudioChannelMap.get(keyToChange);
                }

                // The new map holds fresh objects, so the old channel's state is copied onto its
                // replacement before that replacement becomes current. For example, if key K has
                // state PLAYING and is still in the map, the new K object gets PLAYING.
                if (channelToChange != null) {
                    channelToChange.setState(mCurrentAudioChannel.getState());
                }

                mCurrentAudioChannel = channelToChange;
            }

            // Runs even when the web service returned no map, in which case it works on the
            // previous channel list.
            prepareNeighborExxtractorsForStreaming();
        }
    }

    private ChannelInfoRetrofitWebService mChannelInfoWebService;
    /**
     * Running count of channels, increased once per successful poll.
     */
    private int mSeenChannels;

    private void prepareNeighborExxtractorsForStreaming() {
        // Built fresh and swapped in at the end, so IPs no longer in the list drop out and an IP
        // that failed is tried again on the next poll.
        Map<String, Boolean> neighboursPreparedForStreaming = new HashMap<>();

        for (AudioChannel channel : getCurrentChannelList()) {
            String ipAddress = channel.getIpAddress();
            // An IP is skipped if it was prepared last round or has already been handled this
            // round. Several channels on one device therefore cause a single stop call.
            if ((mNeighborsPreparedForStreaming != null && mNeighborsPreparedForStreaming.containsKey(ipAddress) && mNeighborsPreparedForStreaming.get(ipAddress)) || neighboursPreparedForStreaming.containsKey(ipAddress)) {
                neighboursPreparedForStreaming.put(ipAddress, true);
            } else {
                try {
                    PlaybackWebService playbackWebService = (PlaybackWebService) mServiceFactory.buildWebService(
                            "http://" + ipAddress + ":8000",
                            ExxtractorWebServiceFactory.ExxtractorWebServiceType.PLAYBACK,
                            channel.getCurrentApiVersion());
                    // Asks the neighbour to stop playback for this device's id, and only then
                    // marks its IP as prepared. A failure leaves the IP unmarked.
                    playbackWebService.stopChannelPlayback(mDeviceInformation.getmDeviceId());
                    neighboursPreparedForStreaming.put(ipAddress, true);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Error while preparing the exxtractor at " + ipAddress);
                }
            }
        }
        mNeighborsPreparedForStreaming = neighboursPreparedForStreaming;
    }

}
