/*
 * Manages channels in demo mode, taking them from a SimulatedDataRetriever instead of scanning a
 * server. The constructor sets the demo flags and start time, tracks the bound PlaybackService
 * through a ServiceConnection, and installs a Handler for playback messages. A message with arg1
 * of 1 restarts the current channel's stream, and 2 stops a running stream. Either way a local
 * intent is broadcast whatever the outcome. setInDemoMode clears the channel map, current channel
 * and polling service so that state is rebuilt from simulated data.
 */
package com.lanvanor.demomode;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.ExxChannelManager;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.services.PlaybackService;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit.ChannelInfoRetrofitWebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DemoChannelManager extends ExxChannelManager {

    private final String LOG_TAG = "DemoChannelManager";
    private int mSeenChannels;
    private ChannelInfoRetrofitWebService mChannelInfoWebService;
    private SimulatedDataRetriever simulatedDataRetriever;

    DemoChannelManager(boolean scanOverEthernet, SimulatedDataRetriever simulatedDataRetriever) {
        super();
        mInDemoMode = true;
        mUseEthernetforConnection = scanOverEthernet;

        this.simulatedDataRetriever = simulatedDataRetriever;
        // Fills this object's injected members from the demo object graph.
        DemoExxtractorConnection.getObjectGraph().inject(this);

        mNeighborsPreparedForStreaming = new HashMap<>();
        // Start time in milliseconds since the epoch.
        mStartDate = (new Date()).getTime();

        // Keeps mCurrentService pointing at the bound PlaybackService, and sets it to null on
        // disconnect, so case 2 of the handler can test for it.
        mConnection = new ServiceConnection(){
            @Override
            public void onServiceConnected(ComponentName className, IBinder service){
                mCurrentService = ((PlaybackService.LocalBinder)service).getService();
            }
            @Override
            public void onServiceDisconnected(ComponentName arg0){
                mCurrentService= null;
            }
        };
        // Runs last, after the other state is set. Handler() with no arguments binds to the looper
        // of the thread running the constructor.
        setupMessageReceiver();

    }

    /**
     * Does nothing and never calls responseHandler, so a caller waiting on it gets no reply.
     */
    @Override
    public void startChannelScanningFromExxtractorAddress(String exxtractorIpAddress, AudioEverywhereResponseHandler responseHandler, FeaturesHelper.ExxtractorApiVersion exxtractorApiVersion, int deviceType) {
        // don't need to scan in demo mode since one is already simulated
    }

    /*
        setInDemoMode()  :
         Sets the demo mode flag and resets the current channel state
     */

    public void setInDemoMode(boolean inDemoMode) {

        mInDemoMode = inDemoMode;

        //reset everything
        mCurrentAudioChannelMap = null;
        // With the map dropped, the next getCurrentChannelList call fetches it again.
        mCurrentAudioChannel = null;

        //clear any previous ones
        if(mPollingService != null) {
            // Stops the old polling service before dropping the reference.
            mPollingService.stop();
        }
        mPollingService = null;

        // Clears the retriever's channel list as well as this manager's state.
        simulatedDataRetriever.cleanChannelsList();
    }

    /*
        getCurrentChannelList() :
            Method to get the current list of simulated AudioChannels
     */

    @Override
    public List<AudioChannel> getCurrentChannelList() {
        // Replaces the map on each call. The returned list is a new ArrayList, so changing it does
        // not change the map.
        mCurrentAudioChannelMap = simulatedDataRetriever.getDemoChannels(mContext);
        return new ArrayList<>(mCurrentAudioChannelMap.values());
    }

    /*
        setupMessageReceiver() :
            Defines the message handlers that will receive the messages from the other methods
     */
    public void setupMessageReceiver() {
        mPlaybackServiceMessageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // arg1 selects the action: 1 restarts, 2 stops, and any other value is ignored.
                int argument = msg.arg1;

                switch (argument)
                {
                    // restart the stream of the current channel
                    case 1:
                        // Restarts the current channel with the current notification text and the
                        // service's stereo setting.
                        startStreamOfChannel(mCurrentAudioChannel,
                                mCurrentNotificationString, mCurrentService.isInStereo(), new AudioEverywhereResponseHandler() {
                                    @Override
                                    public void onSuccess() {
                                        // Success and failure send the same intent, so listeners
                                        // refresh the channel list either way.
                                        Intent toSend = new Intent("com.lanvanor.audioeverywhere.channelListUpdated");
                                        mMessagingHelper.sendMessageLocally(toSend);
                                    }

                                    @Override
                                    public void onFailure(AudioEverywhereException exception) {
                                        Intent toSend = new Intent("com.lanvanor.audioeverywhere.channelListUpdated");
                                        mMessagingHelper.sendMessageLocally(toSend);
                                    }

                                    // The value-returning success callback is not used here.
                                    @Override
                                    public void onSuccess(Object returnValue) {

                                    }
                                });
                        break;

                    // stop the running stream because playback was interrupted
                    case 2:
                        // Stops only when a service is bound and playing. Otherwise no intent is
                        // sent.
                        if( mCurrentService != null && mCurrentService.isRunning()) {
                            stopStream(new AudioEverywhereResponseHandler() {
                                @Override
                                public void onSuccess() {
                                    // The same intent follows both success and failure of the
                                    // stop.
                                    Intent toSend = new Intent("com.lanvanor.adioeverywhere.playbackInterrputed");
                                    mMessagingHelper.sendMessageLocally(toSend);
                                }

                                @Override
                                public void onFailure(AudioEverywhereException exception) {
                                    Intent toSend = new Intent("com.lanvanor.adioeverywhere.playbackInterrputed");
                                    mMessagingHelper.sendMessageLocally(toSend);
                                }

                                @Override
                                public void onSuccess(Object returnValue) {

                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }};
    }

}
