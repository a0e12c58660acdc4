package com.lanvanor.audioeverywheresdk;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.MessagingHelper;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public abstract class ExxConnection {

    /**
     * Number of characters produced by generateRandomMagicForInstallation.
     */
    public static final int MAGIC_LENGTH = 10;
    protected ExxChannelManager mCurrentChannelManager;
    protected StateChangeInformation.ManagerState mCurrentManagerState;
    /**
     * Default false; true only after the subclass detects the respective network.
     */
    protected boolean mEthernetConnectionDetected = false;
    protected boolean mWifiConnectionDetected = false;
    protected boolean mScanOverEthernet;
    protected boolean mNetworkHandlerAlreadyCalled = false;
    /**
     * Only changed through setDemoTransition; this class never resets it on its own.
     */
    protected boolean demoModeTransition = false;
    protected boolean headsetConnected = false;
    protected String mCurrentExxtractorAddress;
    protected String mCurrentExxtractorVersion;
    protected String mPartnerId;
    @Inject
    protected MessagingHelper mMessagingHelper;
    protected Location mLocation;
    protected int mExxtractorsSeen;
    protected int mSeenChannels;
    protected int mRequestedChannels;
    protected int mTotalPlaybackTime;
    protected FeaturesHelper mCurrentFeatureHelper;

    /**
     * Cleans the internal audio channel list. Expect any channels to be deleted from the collection after this call.
     */
    public abstract void refreshCurrentChanelCollection();

    public abstract boolean isScanningServiceCleaning();

    public boolean isScanOverEthernet() {
        return mScanOverEthernet;
    }

    public void registerBroadcastReceiver(BroadcastReceiver _toRegister) {
        mMessagingHelper.registerNotificationReceiver(_toRegister);
    }

    public void registerRemoteControlReceiver(BroadcastReceiver _toRegister) {
        mMessagingHelper.registeRemotecontrolReceiver(_toRegister);
    }

    public void unregisterBroadcastReceiver(BroadcastReceiver _toUnregister) {
        mMessagingHelper.unregisterNotificationReceiver(_toUnregister);
    }

    /**
     * @return the current channel that is being played.
     */
    public AudioChannel getCurrentAudioChannel() {
        // Requires a channel manager; throws NullPointerException if none has been set.
        return mCurrentChannelManager.getCurrentAudioChannel();
    }

    /**
     * Set the builder for the default notification. Ignored while there is no channel manager.
     *
     * @param _notificationBuilder
     */
    public void setNotificationBuilder(NotificationBuilder _notificationBuilder) {
        // This is the only channel-manager accessor with a null guard. The other accessors in this
        // class dereference mCurrentChannelManager directly and throw if it is null.
        if (mCurrentChannelManager != null) {
            mCurrentChannelManager.setNotificationBuilder(_notificationBuilder);
        }
    }

    /**
     * Change the current demo mode. Requires an active connection
     */
    public abstract void changingAppMode();

    public abstract boolean isDemoModeEnabled();

    public boolean isDemoTransition() {
        return demoModeTransition;
    }

    /**
     * Check if the current extractor has offers available.
     *
     * @return true if offers are available. False if none are available or there is no connection
     */
    public boolean areOffersAvailable() {
        // mCurrentFeatureHelper is only touched when connected. While disconnected it may be null,
        // and this still returns false instead of throwing.
        return isConnected() ? mCurrentFeatureHelper.areOffersEnabled() : false;
    }

    /**
     * Check if the current extractor has files available
     *
     * @return false if no extractor connected of if files are not enabled
     */
    public boolean areFilesEnabled() {
        return isConnected() ? mCurrentFeatureHelper.areFilesEnabled() : false;
    }

    /**
     * Check if the location data is available
     *
     * @return false if no extractor connected of if location is not enabled
     */
    public boolean isLocationEnabled() {
        return isConnected() ? mCurrentFeatureHelper.isLocationEnabled() : false;
    }

    /**
     * Check if the files, offers and location are all available
     *
     * @return false if no extractor connected of if not all features are enabled
     */
    public boolean areAllFeaturesEnabled() {
        return isConnected() ? mCurrentFeatureHelper.areAllFeaturesEnabled() : false;
    }

    public boolean isPartnerInformationAvailable() {
        return isConnected() ? mCurrentFeatureHelper.arePartnerInformationEnabled() : false;
    }

    public void stopPlaybackWithoutService() {
        // Requires a channel manager; throws NullPointerException if none has been set.
        mCurrentChannelManager.stopPlaybackWithoutService();
    }

    /**
     * Destroys the manager state. DO NOT use this method outside of the service override method
     */
    public abstract void destroyManager();

    /**
     * Request the files available on the server.
     *
     * @param _responseHandler
     */
    public abstract void requestPdfDocuments(AudioEverywhereResponseHandler _responseHandler);

    public abstract void requestOffers(int _deviceType, AudioEverywhereResponseHandler _responseHandler);

    public abstract void updateExtractrLocation(int _deviceType, AudioEverywhereResponseHandler _responseHandler);

    public abstract List<CustomButton> getCustomButtons();

    /**
     * Set the UI state but do not change the real state steps
     */
    protected void setNewState() {
        StateChangeInformation.ManagerState newState = null;
        // Only the two active states (discovery and polling) fall back to their resting
        // counterparts; every other state is re-sent unchanged. A null mCurrentManagerState throws
        // a NullPointerException at this switch.
        switch (mCurrentManagerState) {
            case CurrentlyOnDiscovery:
                newState = StateChangeInformation.ManagerState.CurrentlyIdle;
                break;
            case CurrentlyConnectedAndPolling:
                newState = StateChangeInformation.ManagerState.CurrentlyConnected;
                break;
            default:
                newState = mCurrentManagerState;
        }
        // The reason is always InterruptedScan, so listeners can tell a paused scan apart from a
        // real disconnect. InterruptedScan is not one of the four reasons that clean playback
        // status.
        sendServiceStatusChange(newState, StateChangeInformation.ChangeReason.InterruptedScan);
    }

    /**
     * Interrupts any scan or polling that might be running.
     */
    public abstract void pauseScan();

    /**
     * Used by the service implementation of the sdk.
     *
     * @param _newState
     * @param _reason
     */
    protected void sendServiceStatusChange(StateChangeInformation.ManagerState _newState, StateChangeInformation.ChangeReason _reason) {
        // Prepare to destroy playback, stop the play loop
        if (_reason == StateChangeInformation.ChangeReason.ServiceNotAvailable || _reason == StateChangeInformation.ChangeReason.UnreachableLan
                || _reason == StateChangeInformation.ChangeReason.DisconnectedByUser || _reason == StateChangeInformation.ChangeReason.UnknowError) {

            // Only these four reasons tear down playback. The call dereferences
            // mCurrentChannelManager, so a manager must exist whenever one of these reasons is
            // sent.
            mCurrentChannelManager.cleanPlaybackStatus();
        }
        // The old state must be read before the next line overwrites it. Otherwise the broadcast
        // would report the new state as both the previous and the current state.
        StateChangeInformation l_ret = new StateChangeInformation(mCurrentManagerState, _newState, _reason);
        mCurrentManagerState = _newState;
        // Broadcast the message
        Intent l_intent = new Intent("com.lanvanor.audioeverywhere.serviceStateChanged");
        // Receivers look up the payload by this exact key string. It has to match on both sides
        // character for character, so a change here means changing every reader too.
        l_intent.putExtra("com.lanvanor.audioeverywhere.st@ateChangeInformation", l_ret);
        mMessagingHelper.sendMessageLocally(l_intent);
    }

    /**
     * Check if the current state means, that we are connected to a server.
     *
     * @return if we are currently connected to the server
     */
    public boolean isConnected() {
        // Both the plain connected state and the polling state count as connected. Any new
        // connected-like state must be added here, or the feature checks and
        // checkIfClientIsConnected will treat it as disconnected.
        return mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnected ||
                mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling;
    }

    public Location getLocation() {
        return mLocation;
    }

    /**
     * gets the current Exxtractor version synchronously
     */
    public String getCurrentExxtractorVersion() {
        return mCurrentExxtractorVersion;
    }

    public int getCurrentChannelIndex() {
        // Requires a channel manager; throws NullPointerException if none has been set.
        return mCurrentChannelManager.getCurrentChannelIndex();
    }

    public StateChangeInformation.ManagerState getCurrentManagerState() {
        return mCurrentManagerState;
    }

    /**
     * Checks if a client is connected
     *
     * @throws IllegalStateException if there is no active connection
     */
    protected void checkIfClientIsConnected() {
        if (!isConnected()) {
            // Unchecked exception. Callers that may run while disconnected should test isConnected
            // first.
            throw new IllegalStateException("A client exxtractor must be assigned for this to work");
        }
    }

    public List<AudioChannel> getChannelList() {
        // Returns whatever list the channel manager exposes. Requires the manager to be set.
        return mCurrentChannelManager.getCurrentChannelList();
    }

    /**
     * @param _transition
     */
    public void setDemoTransition(boolean _transition) {
        demoModeTransition = _transition;
    }

    public int getExxtractorsSeen() {
        return mExxtractorsSeen;
    }

    public int getSeenChannels() {
        return mSeenChannels;
    }

    public int getRequestedChannels() {
        return mRequestedChannels;
    }

    public int getTotalPlaybackTime() {
        return mTotalPlaybackTime;
    }

    public String getCurrentExxtractorAddress() {
        return mCurrentExxtractorAddress;
    }

    /**
     * Request to start a system discovery.
     *
     * @param _timeout              The timeout for the request
     * @param serverDiscoveredCalls The callback that will be performed each time a server is found
     */
    public abstract void scanNetworkForExxtractors(int _timeout, AudioEverywhereResponseHandler serverDiscoveredCalls);

    /**
     * Request a connection to the server
     *
     * @param ipAddress The address of the server
     * @param _timeout  The timeout for the request
     * @param _response
     */
    public abstract void connectToServer(String ipAddress, int _timeout, AudioEverywhereResponseHandler _response);

    /**
     * Pause the playback and force to start it.
     */
    public abstract void restartPlayback(boolean _shouldPlayInStereo);

    /**
     * Disconnect from the current server.
     */
    public abstract void disconnect();

    /**
     * Server connection shut down.
     *
     * @param _reason The reason of the disconnection
     */
    public abstract void disconnect(StateChangeInformation.ChangeReason _reason);

    /**
     * Starts syncing the current channel with the exxtractor.
     *
     * @param _deviceType
     */
    public abstract void startSyncingChannelWithExxtractor(int _deviceType);

    /**
     * Starts a custom stream for the given channel.
     *
     * @param _channelToUpdate The channel to be linked with the new streaming
     * @param _notificationText   The text shown by the playback notification.
     * @param _shouldPlayInStereo Whether the channel is played in stereo.
     * @param _callback        The response from the server to know when the new streaming url has been assigned to the server.
     */
    public abstract void startStreamOfChannel(AudioChannel _channelToUpdate, String _notificationText, boolean _shouldPlayInStereo, AudioEverywhereResponseHandler _callback);

    /**
     * Stops a custom stream.
     */
    public abstract void stopStream(AudioEverywhereResponseHandler _callback);

    /**
     * Set the partner's id that owns the extractor.
     * <p/>
     * A connection needs to be already established
     *
     * @param _partnerId
     */
    public void setPartnerId(String _partnerId) {
        // The field is stored before the manager is called. If the manager is null, mPartnerId
        // keeps the new value even though the call throws.
        mPartnerId = _partnerId;
        mCurrentChannelManager.setPartnerId(_partnerId);
    }

    /**
     * Change the text used by the default notification to the value provided.
     * A connection needs to be already established
     *
     * @param _textToInclude
     */
    public void updateNotificationAndRemoteControlText(String _textToInclude) {
        // Requires a channel manager. Nothing here checks the connection state itself.
        mCurrentChannelManager.setControllerAndNotificationText(_textToInclude);
    }

    /**
     * Builds a random string of lowercase letters with {@link #MAGIC_LENGTH} characters.
     */
    protected String generateRandomMagicForInstallation() {
        int leftLimit = 97; // letter 'a'
        int rightLimit = 122; // letter 'z'
        StringBuilder buffer = new StringBuilder(MAGIC_LENGTH);
        for (int i = 0; i < MAGIC_LENGTH; i++) {
            // Each pass adds exactly one character, so the result always has MAGIC_LENGTH
            // characters, all inside the ASCII lowercase range set by the two limits.
            int randomLimitedInt = leftLimit + (int) (new Random().nextFloat() * (rightLimit - leftLimit + 1));
            buffer.append((char) randomLimitedInt);
        }
        return buffer.toString();

    }

    /**
     * Retrieve the saved ip address of the last ethernet connection. In a synchronous way.
     */
    public abstract String loadLastConnectedServer();

    /**
     * Wipes out any ipAddress that could be saved from previous connection. No default value needed.
     */
    public void clearLastConnectedServer() {
        // Passing null to saveLastConnectedServer is the agreed way to erase the saved address.
        // Implementations must accept null.
        saveLastConnectedServer(null);
    }

    /**
     * Save the ip address of the server. So that the previously configured server can be used again.
     *
     * @param ipAddress
     */
    public abstract void saveLastConnectedServer(String ipAddress);
}
