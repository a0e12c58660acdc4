package com.lanvanor.audioeverywheresdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Messenger;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.AudioStreamInformation;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.DeviceInformation;
import com.lanvanor.audioeverywheresdk.business.model.PlaybackRequest;
import com.lanvanor.audioeverywheresdk.business.services.PlaybackService;
import com.lanvanor.audioeverywheresdk.helper.constants.Constants;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.NetworkHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.PollingService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;
import com.lanvanor.audioeverywheresdk.webservices.app.PlaybackWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.client.Response;

/**
 * Base manager for picking, starting and stopping audio channels streamed from exxtractors.
 * mIsBusy guards the start/stop cycle: it is set before a stop request and cleared only in
 * startNewStream or in the callbacks of requestChannelPlayback, so a second request made while one
 * is in flight is silently dropped.
 */
public abstract class ExxChannelManager {
    private final String LOG_TAG = "ExxChannelManager";
    /**
     * Defines if the ethernet connection should be taken into account when checking the network connection
     */
    protected boolean mUseEthernetforConnection;
    /**
     * The id of the current partner for the application
     */
    protected String mPartnerId;
    /**
     * An instance of the current Exxtractor Ip address
     */
    protected String mCurrentExxtractorIp;
    /**
     * Map used to collect the list of all the different exxtractors that currently have been requested to stream audio
     */
    protected Map<String, Boolean> mNeighborsPreparedForStreaming;
    /**
     * Reference for the current number of channels requested for streaming.
     */
    protected int mRequestedChannels;
    /**
     * Field that stores a reference to the current playing channel
     */
    protected AudioChannel mCurrentAudioChannel;
    /**
     * Map with all the current Audio channels records, keyed by their unique id
     */
    protected Map<String, AudioChannel> mCurrentAudioChannelMap;
    /**
     * References to the current string for the controller
     */
    protected String mCurrentNotificationString;
    /**
     * Reference to the current playback service
     */
    protected PlaybackService mCurrentService;
    /**
     * Field that notes if this class believes the service should be playing
     */
    protected boolean mIsPlaying;
    /**
     * Field that provides the mean to inject a Messaging helper into this object
     */
    @Inject
    protected MessagingHelper mMessagingHelper;
    /**
     * The handler used to be called to handle the UI state from the messages
     * coming from the playback service
     */
    protected Handler mPlaybackServiceMessageHandler;
    /**
     * Handler for the UI related messages
     */
    protected Handler mUiCommuncationHandler;
    /**
     * Field that stores if the current application is on demo mode
     */
    protected boolean mInDemoMode;
    /**
     * Field that stores the current polling service reference
     */
    protected PollingService mPollingService;
    /**
     * A field that provides the mean to stores the current list of custom buttons
     */
    protected List<CustomButton> mCustomButtonList;
    /**
     * serviceConnection used to bind this object to the playback service
     */
    protected ServiceConnection mConnection;
    /**
     * Field that provides the way to tag all the web services request with the proper device information
     */
    protected DeviceInformation mDeviceInformation;
    /**
     * Field used to prevent overlapping stream requests while a channel is being loaded or stopped
     */
    protected boolean mIsBusy;
    /**
     * Flag to indicate if the playback should be resumed when the phone call finishes
     */
    protected boolean playWhenCallingFinish;
    /**
     * Application context used by this manager
     */
    protected Context mContext;
    /**
     * REference to the current building class for the notifications
     */
    protected NotificationBuilder  mCurrentNotificationBuilder;
    /**
     * Start time of the current playback
     */
    protected long mStartDate;
    /**
     * Total time calculated by adding all the differences of previous plays
     */
    protected long mTotalPlaybackTime;
    /**
     * Factory class for the creation of web services pointing to the exxtractor IP
     */
    @Inject
    protected ExxtractorWebServiceFactory mServiceFactory;


    public void setPartnerId(String partner) {
        mPartnerId = partner;
    }

    public AudioChannel getCurrentAudioChannel() { return mCurrentAudioChannel; }

    public abstract void startChannelScanningFromExxtractorAddress(String exxtractorIpAddress, final AudioEverywhereResponseHandler handler, FeaturesHelper.ExxtractorApiVersion version, int deviceType);

    public abstract List<AudioChannel> getCurrentChannelList();

    /**
     * Returns -1 when no channel is current or the current channel is no longer in the list, since
     * indexOf compares against the stored reference.
     */
    public int getCurrentChannelIndex() {
        return getCurrentChannelList().indexOf(mCurrentAudioChannel);
    }

    /**
     * Only a PLAYING current channel updates the notification. A null controller with no playing
     * channel removes the foreground notification instead. Any other text while not playing is
     * ignored and not stored.
     */
    public void setControllerAndNotificationText(String controller) {
        if (mCurrentAudioChannel != null
                && mCurrentAudioChannel.getState() == AudioChannel.ChannelStatus.PLAYING
                && mCurrentService != null) {
            mCurrentNotificationString = controller;
            mCurrentService.updateNotificationAndLockScreen(controller, mCurrentAudioChannel.getTitle(), mCurrentAudioChannel.getImageUrl());
        } else if (controller == null && mCurrentService != null) {
            mCurrentService.stopForeground(true);
        }
    }

    public void setNotificationBuilder(NotificationBuilder builder) {
        mCurrentNotificationBuilder = builder;
    }

    public void setDeviceInformation(DeviceInformation deviceInformation) {
        mDeviceInformation = deviceInformation;
    }

    /**
     * Stopping is refused while the channel is LOADING or ISSUE, or while another request is in
     * flight. Passing a null channel to stopStreamingWithChannel means stop only, with nothing
     * started afterwards.
     */
    public void stopStream(AudioEverywhereResponseHandler handler) {
        if (mCurrentAudioChannel != null
                && mCurrentService != null
                && mCurrentAudioChannel.getState() != AudioChannel.ChannelStatus.LOADING
                && mCurrentAudioChannel.getState() != AudioChannel.ChannelStatus.ISSUE
                && !mIsBusy) {
            mIsBusy = true;
            stopStreamingWithChannel(null, null, mCurrentService.isInStereo(), handler);
        }
    }

    /**
     * The channel is marked LOADING and stored in the map before the request, so a repeated tap on
     * the same channel is rejected by the state check. The current stream, if playing, is stopped
     * first, and the new one starts from the stop callback.
     */
    public void startStreamOfChannel(final AudioChannel channel, final String stringForNotification, final boolean inStereo, final AudioEverywhereResponseHandler handler) {
        if (channel != null
                && channel.getState() != AudioChannel.ChannelStatus.LOADING
                && channel.getState() != AudioChannel.ChannelStatus.ISSUE
                && !mIsBusy) {
            channel.setState(AudioChannel.ChannelStatus.LOADING);
            mCurrentAudioChannelMap.put(channel.generateUniqueId(), channel);
            mIsBusy = true;
            stopStreamingWithChannel(channel, stringForNotification, inStereo, handler);
        }
    }

    public void pauseScan() {
        if (mPollingService != null) {
            mPollingService.stop();
        }
    }

    public void cleanPreparedExxtractors(){
        if(mNeighborsPreparedForStreaming != null){
            mNeighborsPreparedForStreaming.clear();
        }

        mCurrentAudioChannel = null;
    }

    /**
     * The foreground notification is removed before unbinding. The service reference is cleared
     * only when a context exists, because unbindService needs one.
     */
    public void cleanUpServices() {
        if (mCurrentService != null && mCurrentService.isRunning()) {
            mCurrentService.setRunning(false);
            mCurrentService.stopForeground(true);
        }

        if (mContext != null && mCurrentService != null) {
            mContext.unbindService(mConnection);
            mCurrentService = null;
        }
    }

    /**
     * Handles the case where the service stopped running on its own while this manager still
     * records the channel as PLAYING, so the exxtractor is told to stop too.
     */
    public void stopPlaybackWithoutService() {
        if (mCurrentService != null
                && !mCurrentService.isRunning()
                && mCurrentAudioChannel != null
                && mCurrentAudioChannel.getState() == AudioChannel.ChannelStatus.PLAYING) {
            stopStream(null);
        }
    }

    public void resetCurrentAudioChannel() {
        mCurrentAudioChannel = null;
    }

    public List<CustomButton> getCustomButtons() {
        return mCustomButtonList != null ? mCustomButtonList : new ArrayList<CustomButton>();
    }

    /**
     * Runs only once: later calls are ignored while a context is held. The application context is
     * kept so no activity is retained. The call-state listener registered here is never
     * unregistered.
     */
    public void setContext(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
            mUiCommuncationHandler = new Handler(mContext.getMainLooper());
            mMessagingHelper.setContext(mContext);

            //setup the listener for the phone state changes
            PhoneStateManager phoneListener = new PhoneStateManager();
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Marks the service as not running and broadcasts the paused state even when no service is
     * bound.
     */
    public void cleanPlaybackStatus() {
        if (mCurrentService != null) {
            if (mCurrentAudioChannel != null) {
                mCurrentService.updateNotificationForPause(mCurrentAudioChannel.getTitle());
            }

            mCurrentService.setRunning(false);

        }

        sendPlaybackStatusChange(false);
    }

    /**
     * Does nothing unless the service is running. The running flag is cleared first so the
     * existing service restarts playback with the new stereo setting.
     */
    public void restartPlayback(Boolean shouldPlayInStereo) {

        if (mCurrentService != null
                && mCurrentService.isRunning()) {

            if (mCurrentService != null) {
                mCurrentService.setRunning(false);
            }

            startStreamingPlayback(mCurrentNotificationString, shouldPlayInStereo);
        }
    }

    /**
     * After this the channel map is null, so startStreamOfChannel and the error paths that write
     * to the map would throw until it is set again.
     */
    public void stopDemoMode() {
        mCurrentAudioChannelMap = null;
        mCurrentAudioChannel = null;

        if (mPollingService != null) {
            mPollingService.stop();
        }

        mPollingService = null;
    }

    public void refreshCurrentChannelCollection() {
        if (mPollingService != null) {
            mPollingService.forcePolling();
        }
    }

    /**
     * The first playback binds the service with all details passed as intent extras. Later
     * playbacks reuse the bound service through setters. Both branches require
     * mCurrentAudioChannel to be non-null.
     */
    protected void startStreamingPlayback(String notificationContent, boolean inStereo) {
        if (mCurrentService == null) {
            /**
             * Build an intent with the information the playback service needs to start
             */
            Intent audioPlaybackIntent = new Intent(mContext, PlaybackService.class);
            audioPlaybackIntent.putExtra("listeningText", notificationContent);
            audioPlaybackIntent.putExtra("Messenger", new Messenger(mPlaybackServiceMessageHandler));
            audioPlaybackIntent.putExtra("notificationFactory", mCurrentNotificationBuilder);
            audioPlaybackIntent.putExtra("channelTitle", mCurrentAudioChannel.getTitle());
            audioPlaybackIntent.putExtra("ImageUrl", mCurrentAudioChannel.getImageUrl());
            audioPlaybackIntent.putExtra("ColorString", mCurrentAudioChannel.getBackgroundColor());
            audioPlaybackIntent.putExtra("channelAudioType", inStereo);
            audioPlaybackIntent.putExtra("demoMoeEnabled", mInDemoMode);
            audioPlaybackIntent.putExtra("demoFile", mCurrentAudioChannel.getIpAddress());

            //start the service
            mContext.getApplicationContext().bindService(audioPlaybackIntent, mConnection, Context.BIND_AUTO_CREATE);
        } else {
            mCurrentService.setChanneltitle(mCurrentAudioChannel.getTitle());
            mCurrentService.setCurrentChannelImageURl(mCurrentAudioChannel.getImageUrl());
            mCurrentService.setmInStereo(inStereo);
            mCurrentService.setmServiceIsOnDemoMode(mInDemoMode);
            mCurrentService.setCurrentDemoFile(mCurrentAudioChannel.getIpAddress());
            mCurrentService.startPlayback(notificationContent);
        }

        sendPlaybackStatusChange(true);
    }

    /**
     * The current channel is moved to ISSUE and cleared. The caller is notified whenever a handler
     * is given. A lost network connection takes priority over the error type when picking the
     * reason.
     */
    protected void handleHttpErrorForPlaybackOperation(ServiceException error, AudioChannel audioChannel, AudioEverywhereResponseHandler handler) {
        //a service exception has occurred, so the channel should be set to ISSUE
        if (mCurrentAudioChannel != null) {
            mCurrentAudioChannel.setState(AudioChannel.ChannelStatus.ISSUE);
            mCurrentAudioChannelMap.put(mCurrentAudioChannel.generateUniqueId(), mCurrentAudioChannel);
            mCurrentAudioChannel = null;
            mCurrentNotificationString = null;
        }

        if (handler != null) {
            //set the failure reason
            AudioEverywhereException.ExceptionReason currentExceptionReason;
            if (!NetworkHelper.isConnected(mContext, mUseEthernetforConnection)) {
                currentExceptionReason = AudioEverywhereException.ExceptionReason.NETWORK_NOT_CONNECTED;
            } else if (error instanceof HttpServerException) {
                currentExceptionReason = AudioEverywhereException.ExceptionReason.UNKNOW_CAUSE;
            } else {
                currentExceptionReason = AudioEverywhereException.ExceptionReason.HTTP_SERVICE_NOT_AVAILABLE;
            }
            //Notify that has occurred an error
            AudioEverywhereException exception = new AudioEverywhereException(currentExceptionReason);
            handler.onFailure(exception);
        }
    }

    protected boolean isExxtractorIpPresent() {
        return mCurrentExxtractorIp != null && !mCurrentExxtractorIp.isEmpty();
    }

    /**
     * A null channel means the stop is complete: busy is released and polling resumes. Otherwise
     * polling and busy are released later in the playback callbacks.
     */
    protected void startNewStream(AudioChannel channel, String notificationContent, boolean inStereo, AudioEverywhereResponseHandler handler) {
        mIsPlaying = true;
        if (channel != null) {
            requestChannelPlayback(channel, notificationContent, inStereo, handler);

        } else {
            mIsBusy = false;
            if (mPollingService != null) {
                mPollingService.start();
            }
        }
    }

    /**
     * Stops the channel that is playing now, then starts audioChannel if it is non-null. When
     * nothing is playing, it goes straight to startNewStream.
     */
    public void stopStreamingWithChannel(final AudioChannel audioChannel, final String stringForNotification, final boolean inStereo, final AudioEverywhereResponseHandler handler) {

        if (mCurrentAudioChannel != null && mCurrentAudioChannel.getState() == AudioChannel.ChannelStatus.PLAYING) {
            // Adds the length of this play to the running total. For example, a start at 1000 ms
            // and a stop at 61000 ms adds 60000 ms.
            mTotalPlaybackTime += (new Date()).getTime() - mStartDate;
            /**
             * First make a call to the service to halt the streaming service
             */
            PlaybackWebService playbackWebService = (PlaybackWebService) mServiceFactory.buildWebService("http://" + mCurrentAudioChannel.getIpAddress() + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.PLAYBACK, mCurrentAudioChannel.getCurrentApiVersion());

            WebServiceResponseHandler<Response> callback = new WebServiceResponseHandler<Response>() {
                @Override
                public void handleSuccessfulResponse(Response responseContent) {
                    cleanPlaybackStatus();
                    Log.i(LOG_TAG, "Stream for channel has stopped");
                    // When switching channels, the old channel goes back to READY instead of
                    // STOPPED, and success is reported by the playback request that follows.
                    if (audioChannel != null) {
                        mCurrentAudioChannel.setState(AudioChannel.ChannelStatus.READY);
                        mCurrentAudioChannelMap.put(mCurrentAudioChannel.generateUniqueId(), mCurrentAudioChannel);
                        mCurrentAudioChannel = audioChannel;
                        mCurrentNotificationString = stringForNotification;
                    } else if (mCurrentAudioChannel != null) {
                        mCurrentAudioChannel.setState(AudioChannel.ChannelStatus.STOPPED);
                        mCurrentAudioChannelMap.put(mCurrentAudioChannel.generateUniqueId(), mCurrentAudioChannel);

                        if (handler != null) {
                            handler.onSuccess();
                        }
                    }

                    startNewStream(audioChannel, stringForNotification, inStereo, handler);
                }

                @Override
                public void handleFailureResponse(ServiceException error) {
                    // A failed stop still drops the old channel to ISSUE and moves on to the
                    // requested channel, so switching is not blocked by an unreachable exxtractor.
                    // Only a plain stop reports the failure; a switch reports through its start.
                    Log.i(LOG_TAG, "Stream for channel has stopped");
                    if (mCurrentAudioChannel != null) {
                        mCurrentAudioChannel.setState(AudioChannel.ChannelStatus.ISSUE);
                        mCurrentAudioChannelMap.put(mCurrentAudioChannel.generateUniqueId(), mCurrentAudioChannel);
                        mCurrentAudioChannel = null;
                        mCurrentNotificationString = null;
                    }

                    handleHttpErrorForPlaybackOperation(error, audioChannel, audioChannel == null ? handler : null);

                    cleanPlaybackStatus();

                    startNewStream(audioChannel, stringForNotification, inStereo, handler);
                }
            };

            // Demo mode has no exxtractor to call, so the success path runs synchronously.
            if (mInDemoMode){
                callback.handleSuccessfulResponse(null);
            } else {
                playbackWebService.stopChannelPlayback(mDeviceInformation.getmDeviceId(), callback);
            }
        } else {
            startNewStream(audioChannel, stringForNotification, inStereo, handler);
        }
    }

    /**
     * Method used to request the playback of the given channel from its exxtractor
     */
    private void requestChannelPlayback(final AudioChannel channel, final String notificationContent, final boolean inStereo, final AudioEverywhereResponseHandler handler) {

        if (channel != null) {
            // The counter is reset to 1 and then incremented below, so it is always 2 after a
            // request.
            mRequestedChannels = 1;

            // Any previous current channel is returned to READY before the new channel takes its
            // place.
            if (mCurrentAudioChannel != null) {
                mCurrentAudioChannel.setState(AudioChannel.ChannelStatus.READY);
                mCurrentAudioChannelMap.put(mCurrentAudioChannel.generateUniqueId(), mCurrentAudioChannel);
            }

            mCurrentAudioChannel = channel;
            mCurrentNotificationString = notificationContent;

            mRequestedChannels++;
            PlaybackWebService playbackWebService = (PlaybackWebService) mServiceFactory.buildWebService("http://" + channel.getIpAddress() + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.PLAYBACK, channel.getCurrentApiVersion());

            AudioStreamInformation audioStream = new AudioStreamInformation();
            audioStream.setChannelNumber(channel.getChannelNumber());
            audioStream.setIpAddress(NetworkHelper.ipAddress);
            // The exxtractor is asked to send the audio stream to this device's IP on this UDP
            // port.
            audioStream.setUdpPort(Constants.UDP_PORT);
            audioStream.setCurrentDeviceInformation(mDeviceInformation);

            PlaybackRequest playback = new PlaybackRequest();
            playback.setAudioStream(audioStream);

            WebServiceResponseHandler<Response> responseHandler = new WebServiceResponseHandler<Response>() {
                @Override
                public void handleSuccessfulResponse(Response responseContent) {
                    Log.i(LOG_TAG, "Audio Streaming started for chnnel number " + channel.getChannelNumber() + " from exxtractor IP " + channel.getIpAddress());
                    // The success path assumes handler is non-null, unlike the stop path, which
                    // checks it.
                    mCurrentAudioChannel.setState(AudioChannel.ChannelStatus.PLAYING);
                    mCurrentAudioChannelMap.put(mCurrentAudioChannel.generateUniqueId(), mCurrentAudioChannel);
                    startStreamingPlayback(notificationContent, inStereo);
                    mIsPlaying = true;

                    handler.onSuccess();
                    mIsBusy = false;
                    if (mPollingService != null) {
                        mPollingService.start();
                    }
                }

                @Override
                public void handleFailureResponse(ServiceException error) {
                    Log.e(LOG_TAG, "Channel " + channel.getChannelNumber() + "from exxtractor " + channel.getIpAddress() + " can't be streamed", error);
                    handleHttpErrorForPlaybackOperation(error, channel, handler);
                    mIsBusy = false;
                    if (mPollingService != null) {
                        mPollingService.start();
                    }
                }
            };

            // Demo mode skips the network and reports success at once.
            if (!mInDemoMode) {
                playbackWebService.startChannelPlayback(playback, responseHandler);
            } else {
                responseHandler.handleSuccessfulResponse(null);
            }
        }

    }

    /**
     * Sends the message that the playback status has changed to the rest of the application
     *
     * @param newPlaybackState the new playback with the state that needs to be communicated
     */
    private void sendPlaybackStatusChange(boolean newPlaybackState) {
        // The flag is stored before broadcasting, so receivers that query the manager see the new
        // state.
        mIsPlaying = newPlaybackState;
        Intent toSend = new Intent("com.lanvanor.audioeverywhere.playbackStateChange");
        toSend.putExtra("com.lanvanor.audioeverywhere.newPlaybackValue", mIsPlaying);
        mMessagingHelper.sendMessageLocally(toSend);
    }

    /**
     * Private member class that helps to keep track of the user phone call state and pause of the music player if needed
     */
    private class PhoneStateManager extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Playback resumes after a call only if it was playing when the call began. Restarting
            // the stream depends on a bound service, because its stereo setting is read from it.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                //user left the phone call
                if (playWhenCallingFinish && mCurrentAudioChannel != null) {
                    startStreamOfChannel(mCurrentAudioChannel, mCurrentNotificationString, mCurrentService.isInStereo(), new AudioEverywhereResponseHandler() {
                        @Override
                        public void onSuccess(Object response) {
                            //not needed
                        }

                        @Override
                        public void onSuccess() {
                            Intent toSend = new Intent("com.lanvanor.audioeverywhere.channelListUpdated");
                            mMessagingHelper.sendMessageLocally(toSend);
                        }

                        @Override
                        public void onFailure(AudioEverywhereException exception) {
                            Intent toSend = new Intent("com.lanvanor.audioeverywhere.channelListUpdated");
                            mMessagingHelper.sendMessageLocally(toSend);
                        }
                    });
                }
                playWhenCallingFinish = false;
            } else if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //User on phone call
                if (mCurrentAudioChannel != null) {
                    // The decision to resume is recorded before stopping, because stopping changes
                    // the channel state away from PLAYING. An answered call goes off-hook after
                    // ringing has stopped the stream, so a decision to resume is kept until the
                    // call ends.
                    playWhenCallingFinish = mCurrentAudioChannel.getState() == AudioChannel.ChannelStatus.PLAYING ? true : playWhenCallingFinish;
                    stopStream(new AudioEverywhereResponseHandler() {
                        @Override
                        public void onSuccess() {
                            Intent toSend = new Intent("com.lanvanor.adioeverywhere.playbackInterrputed");
                            mMessagingHelper.sendMessageLocally(toSend);
                        }

                        @Override
                        public void onSuccess(Object response) {

                        }

                        @Override
                        public void onFailure(AudioEverywhereException exception) {
                            Intent toSend = new Intent("com.lanvanor.adioeverywhere.playbackInterrputed");
                            mMessagingHelper.sendMessageLocally(toSend);
                        }
                    });
                }
            }
        }
    }
}
