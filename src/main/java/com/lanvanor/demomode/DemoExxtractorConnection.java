/*
 * Stands in for a real device connection in demo mode. Stream control goes to a
 * DemoChannelManager, and location, banners, offers and documents come from a
 * SimulatedDataRetriever instead of the network. A scan only pretends to find a device: it marks a
 * fixed demo device as connected and reports success two seconds later. A system broadcast
 * receiver watches headset and connectivity events to stop playback or drop to idle. setContext
 * must run before anything that posts to mUiHandler or reads mContext, because both are set only
 * there. The most recently constructed instance is kept in a static field.
 */
package com.lanvanor.demomode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.ExxConnection;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.DeviceInformation;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;
import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.JmdnsService;
import com.lanvanor.audioeverywheresdk.helper.logic.NetworkHelper;
import com.lanvanor.demomode.dependenceinjection.FactoryModule;
import com.lanvanor.demomode.dependenceinjection.ServicesModule;

import dagger.ObjectGraph;

import java.util.List;

import javax.inject.Inject;

public class DemoExxtractorConnection extends ExxConnection {

    private SimulatedDataRetriever simulatedDataRetriever;
    /**
     * Filled by the object-graph injection in the constructor, not by any constructor argument.
     */
    @Inject
    ExxtractorVersionHelper mVersionHelper;
    /**
     * Created in the constructor, registered in setContext and unregistered in destroyManager.
     */
    private BroadcastReceiver mSystemBroadecastReceiver;

    /** service responsible of finding Exxtractors on a LAN */
    private JmdnsService mDiscoveryService;
    /**
     * Derived from the stored device version in setClientExxtractor; it is also the input to the
     * FeaturesHelper built there.
     */
    private FeaturesHelper.ExxtractorApiVersion mCurrentApiVersion;
    private Context mContext;
    private final String LOG_TAG = "DExxtractorConnection";
    /**
     * Every constructor overwrites this, so getInstance returns the last connection built, not
     * necessarily the first.
     */
    private static DemoExxtractorConnection sCurrentInstance;

    /**
     * Bound to the main looper in setContext; it stays null until then, so any post through it
     * needs setContext first.
     */
    private Handler mUiHandler;
    /** Type of the connected device */
    private int mDeviceType;

    /**
     * The SharedPreferences file and key used by generateDeviceId to keep the install id.
     */
    public static final String PREFERENCES_FILE_NAME = "ApplicationIdentifiers";
    public static final String ID_FIELD_NAME = "INSTALL_ID";

    /**
     * Boolean.FALSE is unboxed, so this connection does not scan over Ethernet and gets no context
     * yet.
     */
    public DemoExxtractorConnection(SimulatedDataRetriever simulatedDataRetriever){
        this(Boolean.FALSE, simulatedDataRetriever);
    }

    public DemoExxtractorConnection(Context toUse, boolean scanOverEthernet, SimulatedDataRetriever simulatedDataRetriever){
        this(scanOverEthernet, simulatedDataRetriever);
        // The context is applied after full construction, so the receiver setContext registers
        // already exists.
        setContext(toUse);
    }

    public DemoExxtractorConnection(boolean scanOverEthernet, SimulatedDataRetriever simulatedDataRetriever){
        this.simulatedDataRetriever = simulatedDataRetriever;
        mExxtractorsSeen = 0;
        mSeenChannels = 0;
        mRequestedChannels = 0;
        mTotalPlaybackTime = 0;
        mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
        // The channel manager must exist before setContext, which passes it device information and
        // the context.
        mCurrentChannelManager = new DemoChannelManager(true, simulatedDataRetriever);
        // The receiver is only built here; setContext registers it later.
        setupPlaybackRelatedBroadcastReceiver();
        // Injection fills mVersionHelper, which setClientExxtractor and the version comparison
        // need.
        DemoExxtractorConnection.getObjectGraph().inject(this);
        mNetworkHandlerAlreadyCalled = false;
        mEthernetConnectionDetected= false;
        mWifiConnectionDetected = false;
        mScanOverEthernet = scanOverEthernet;
        // Set last, so the static holds an object whose fields are already initialized.
        sCurrentInstance = this;
    }



    protected static ObjectGraph getObjectGraph(){
        // Each call builds a new graph from both modules; nothing here caches it.
        return ObjectGraph.create(new FactoryModule(), new ServicesModule());
    }

    /**
     * Returns the current instance of the connection. If no connection was created, a new
     * instance is created and returned
     */
    public static DemoExxtractorConnection getInstance(SimulatedDataRetriever simulatedDataRetriever){
        if (sCurrentInstance == null){
            sCurrentInstance = new DemoExxtractorConnection(simulatedDataRetriever);
        }
        return sCurrentInstance;
    }

    /**
     * Simulates a network scan: announces that the scan started, connects to the simulated
     * Exxtractor and reports success to the handler after a short delay
     * @param responseHandler
     */
    @Override
    public void scanNetworkForExxtractors(final int servicePort, final AudioEverywhereResponseHandler
            responseHandler){
        Intent toSend = new Intent("com.lanvanor.audioeverywhere.scanServiceStarted");
        mMessagingHelper.sendMessageLocally(toSend);
        // Marks the fake device "Demo Mode", version "2.30", as connected before the caller is
        // told.
        setClientExxtractor("Demo Mode", "2.30");
        // Success is delivered on the main thread 2000 ms later; this needs setContext to have set
        // mUiHandler.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                responseHandler.onSuccess();
            }
        }, 2000);
    }

    @Override
    public void pauseScan() {
        // The manager state decides what to pause: polling pauses the channel manager, and
        // discovery interrupts the scan only if a discovery service exists.
        if(mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling) {
            mCurrentChannelManager.pauseScan();
        } else if(mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyOnDiscovery &&
                mDiscoveryService != null) {
            mDiscoveryService.interruptScanning(false);
        }
        // Runs whichever branch was taken, including when neither matched.
        setNewState();
    }

    @Override
    public void startSyncingChannelWithExxtractor(int deviceType){
        checkIfClientIsConnected();
        // Stored for getCustomButtons and requestOffers, which pass it to the data retriever.
        mDeviceType = deviceType;
        // The update message is posted to the main thread rather than sent on the caller's thread.
        sendListUpdatedMessage();
    }

    @Override
    public List<CustomButton> getCustomButtons(){
        // The retriever builds the list on the first request only, so the device type counts only
        // on that call.
        return simulatedDataRetriever.getDemoBanners(mContext, mDeviceType);
    }

    @Override
    public void refreshCurrentChanelCollection(){
        checkIfClientIsConnected();
        Intent toSend = new Intent("com.lanvanor.audioeverywhere.channelListUpdated");
        // Sent directly on the caller's thread, unlike sendListUpdatedMessage, which posts to the
        // main thread.
        mMessagingHelper.sendMessageLocally(toSend);
    }

    @Override
    public boolean isDemoModeEnabled(){
        return Boolean.TRUE;
    }

    /**
     * Defines the app's context from which context related information will be retrieved
     * this is also used for sending intents to broadcast receivers (which need to share the same
     * context). it also defines how this class' broadcast receiver will react to certain events
     * @param context
     */
    public void setContext(Context context){
        // The application context is kept, so the stored reference outlives the activity that
        // passed it. The channel manager and messaging helper still get the original context.
        mContext = context.getApplicationContext();
        String[] parseFingerprint = Build.FINGERPRINT.split("/");
        String fingerprint = "";
        // Joins the first four '/'-separated parts of the build fingerprint, each followed by '/';
        // for example "a/b/c/d/e" becomes "a/b/c/d/".
        for (int i = 0; i < 4; i++) {
            fingerprint += parseFingerprint[i] + "/";
        }
        mCurrentChannelManager.setDeviceInformation(new DeviceInformation(Build.MANUFACTURER,
                fingerprint, generateDeviceId()));
        mCurrentChannelManager.setContext(context);
        mMessagingHelper.setContext(context);
        mUiHandler = new Handler(mContext.getMainLooper());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        // Connectivity broadcasts drive the flag handling in the receiver: the first one only
        // records the current links, and later ones detect lost links.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mSystemBroadecastReceiver, intentFilter);
    }

    @Override
    public void changingAppMode(){
        disconnect();
    }

    @Override
    public void connectToServer(String targetVenueServer, int socketTimeout, AudioEverywhereResponseHandler successHandler) {
        // Demo mode has no venue server to connect to, so this always throws.
        throw new UnsupportedOperationException();
    }


    @Override
    public void disconnect() {
        disconnect(StateChangeInformation.ChangeReason.ServiceNotAvailable);
    }

    @Override
    public void disconnect(final StateChangeInformation.ChangeReason reason) {
        // Outside a connected state only the demo is stopped; no idle status message is sent.
        if (getCurrentManagerState() != StateChangeInformation.ManagerState.CurrentlyConnected &&
                getCurrentManagerState() != StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling){
            //No need to try to stop the stream if we are not connected. but we should stop demo mode!!
            mCurrentChannelManager.stopDemoMode();
        } else {
            // Pausing first stops polling or discovery before the stream is touched.
            pauseScan();
            if(mCurrentChannelManager.getCurrentAudioChannel() != null) {
                // Clients are disabled at once, and again from either stopStream callback, so
                // success or failure of the stop ends in the same state.
                disableExxtractorClients(reason);
                mCurrentChannelManager.stopStream(new AudioEverywhereResponseHandler() {
                    @Override
                    public void onSuccess() {
                        disableExxtractorClients(reason);
                    }

                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onFailure(AudioEverywhereException exception) {
                        disableExxtractorClients(reason);
                    }
                });
            } else {
                disableExxtractorClients(reason);
            }

        }
    }

    public void sendDemoEnableNotification(){
        Intent toSend = new Intent("com.lanvanor.audioeverywhere.demoModeEnabled");
        mMessagingHelper.sendMessageLocally(toSend);
    }

    @Override
    public boolean isScanningServiceCleaning(){
        // With no discovery service, which is the usual case in demo mode, this reports false.
        return mDiscoveryService != null ? mDiscoveryService.isServiceIsCleaning() : false;
    }

    @Override
    public void startStreamOfChannel(final AudioChannel channel, final String stringForNotification, boolean shouldPlayInStereo,
                            final AudioEverywhereResponseHandler handler){
        // channel is dereferenced here, so a null channel fails before the connection check.
        Log.i(LOG_TAG, "Starting stream of channel on demo: " +channel.getTitle());
        checkIfClientIsConnected();
        // Wraps the caller's handler so that a successful start also tells listeners the list
        // changed; the Object variant of onSuccess is ignored.
        mCurrentChannelManager.startStreamOfChannel(channel, stringForNotification, shouldPlayInStereo, new AudioEverywhereResponseHandler(){
            @Override
            public void onSuccess() {
                Intent toSend = new Intent("com.lanvanor.audioeverywhere.channelListUpdated");
                mMessagingHelper.sendMessageLocally(toSend);
                // Success and failure reach the caller, and the handler may be null. The
                // list-updated message is sent first.
                if(handler != null) handler.onSuccess();
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(AudioEverywhereException exception) {
                if(handler != null) handler.onFailure(exception);
            }
        });
    }

    @Override
    public void stopStream(AudioEverywhereResponseHandler handler){
        checkIfClientIsConnected();
        // The caller's handler is passed straight through, unwrapped.
        mCurrentChannelManager.stopStream(handler);
    }

    @Override
    public void restartPlayback(boolean shouldPlayInStereo){
        mCurrentChannelManager.restartPlayback(shouldPlayInStereo);
    }

    private void disableExxtractorClients(){
        disableExxtractorClients(StateChangeInformation.ChangeReason.ServiceNotAvailable);
    }

    private void disableExxtractorClients(final StateChangeInformation.ChangeReason reason){
        // destroyManager resets the state to idle and unregisters the receiver before the demo
        // stops.
        destroyManager();
        mCurrentChannelManager.stopDemoMode();
        // The idle notice with its reason is posted to the main thread, so listeners get it after
        // this method returns.
        mUiHandler.post(new Runnable(){
            @Override
            public void run(){
                sendServiceStatusChange(StateChangeInformation.ManagerState.CurrentlyIdle, reason);
            }
        });
    }

    @Override
    public void saveLastConnectedServer(String targetVenueServer) {

    }

    @Override
    public String loadLastConnectedServer() {
        return null;
    }

    /**
     * Cleans up the channel manager's services, resets the state to idle and unregisters the
     * system broadcast receiver.
     */
    @Override
    public void destroyManager(){
        mCurrentChannelManager.cleanUpServices();
        mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
        if (mContext != null) {
            try {
                // Android throws IllegalArgumentException when the receiver is not registered, for
                // example on a second call, so that case is only logged.
                mContext.unregisterReceiver(mSystemBroadecastReceiver);
            } catch (IllegalArgumentException e){
                Log.w(LOG_TAG, "The broadcast was not registered when the manager is destroyed");
            }
        }
    }

    @Override
    public void updateExtractrLocation(int deviceType, final AudioEverywhereResponseHandler handler) {
        checkIfClientIsConnected();
        // A new Location is built on each call and kept in mLocation before being handed over
        // through onSuccess(Object); handler must not be null.
        mLocation = simulatedDataRetriever.getDemoLocation(mContext);
        handler.onSuccess(mLocation);
    }

    @Override
    public void requestOffers(int deviceType, final AudioEverywhereResponseHandler responseHandler){
        // Uses the device type stored by startSyncingChannelWithExxtractor; the offers are cached
        // after the first request.
        responseHandler.onSuccess(simulatedDataRetriever.getDemoOffers(mContext, mDeviceType));
    }

    @Override
    public void requestPdfDocuments(final AudioEverywhereResponseHandler responseHandler) {
        responseHandler.onSuccess(simulatedDataRetriever.getDemoDocumentCategories(mContext));
    }

    /**
     * Stops whatever the current state is running, then clears the device address and version and
     * returns to idle.
     */
    private void resetManagerState(){
        if(mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyOnDiscovery){
            mDiscoveryService.interruptScanning(false);
        } else if(mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling){
            //Demo mode has no discovery service
            if(mDiscoveryService != null){
                mDiscoveryService.interruptScanning(false);
            }
            // null means nobody is told the result of this stop.
            mCurrentChannelManager.stopStream(null);
        }
        mCurrentExxtractorAddress = null;
        mCurrentExxtractorVersion = null;
        mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;

    }

    /**
     * Will compare the version of the connected Exxtractor with the version passed as argument
     * if the Exxtractor is greater or equal than the passed argument the function will yield true;
     * false in any other case.
     */
    public boolean isCurrentExxtractorVersionGreaterOrEqualThan(String version){
        // Before a scan the stored version is still null, and after a demo scan it is "2.30".
        return mVersionHelper.isVersionGreaterOrEqualThan(mCurrentExxtractorVersion, version);
    }


    private void populateConnectionFlags(){
        ConnectivityManager cm =
                (ConnectivityManager)this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfoEth = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo netInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing NetworkInfo counts as not connected.
        mEthernetConnectionDetected = netInfoEth != null && netInfoEth.isConnected();
        mWifiConnectionDetected = netInfoWifi != null && netInfoWifi.isConnected();
        // Ethernet info is used whenever it exists, even if disconnected; Wi-Fi is used only when
        // no Ethernet info exists.
        NetworkHelper.refreshIpAddress(mContext, netInfoEth != null ? netInfoEth : netInfoWifi);
        Log.i(LOG_TAG, "initializing connection flags. Ethernet = " + mEthernetConnectionDetected
                + " wifi " + mWifiConnectionDetected);


    }

    public void handleNetworkConnectivityChange(){
        boolean ethWasDisconnected = false, wifiWasDisconnected = false;
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfoEth = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo netInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A loss counts only for a link that was connected before and now reports not connected.
        // For example, a Wi-Fi flag of true with isConnected() now false sets wifiWasDisconnected.
        // A null NetworkInfo never counts.
        if (mEthernetConnectionDetected && netInfoEth != null && !netInfoEth.isConnected()) {
            Log.i(LOG_TAG, "Ethernet disconnected!");
            ethWasDisconnected = true;
        }

        if(mWifiConnectionDetected && netInfoWifi != null && !netInfoWifi.isConnected()){
            Log.i(LOG_TAG, "WIFI disconnected!");
            wifiWasDisconnected = true;
        }
        // The flags are refreshed after the comparison, so the next broadcast compares against
        // this state.
        mEthernetConnectionDetected = netInfoEth != null && netInfoEth.isConnected();
        mWifiConnectionDetected = netInfoWifi != null && netInfoWifi.isConnected();

        if (ethWasDisconnected || wifiWasDisconnected){
            mCurrentChannelManager.cleanPreparedExxtractors();
            if(mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyOnDiscovery){
                mDiscoveryService.interruptScanning(false);
            }
            // The UnreachableLan status is sent before resetManagerState, which still needs the
            // old state to decide what to stop.
            sendServiceStatusChange(StateChangeInformation.ManagerState.CurrentlyIdle,
                    StateChangeInformation.ChangeReason.UnreachableLan);
            resetManagerState();
        }
    }

    private void setupPlaybackRelatedBroadcastReceiver() {
        mSystemBroadecastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only headset and connectivity actions are handled; a media-button broadcast
                // falls through the switch unhandled.
                switch (intent.getAction()) {
                    case Intent.ACTION_HEADSET_PLUG:
                        Log.i(LOG_TAG, "Headset action detected");
                        // In the headset intent, state 0 means unplugged and 1 means plugged; only
                        // a change from the stored headsetConnected value acts.
                        if(intent.hasExtra("state")) {
                            if(headsetConnected && intent.getIntExtra("state", 0) == 0) {
                                headsetConnected = false;
                                // Unplugging stops playback only while connected. Success
                                // refreshes the list, and failure reports idle with
                                // ServiceNotAvailable.
                                if(mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnected ||
                                        mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling) {
                                    stopStream(new AudioEverywhereResponseHandler() {
                                        @Override
                                        public void onSuccess() {
                                            sendListUpdatedMessage();

                                        }

                                        @Override
                                        public void onSuccess(Object object) {

                                        }

                                        @Override
                                        public void onFailure(AudioEverywhereException exception) {
                                            sendServiceStatusChange(StateChangeInformation.ManagerState.CurrentlyIdle,
                                                    StateChangeInformation.ChangeReason.ServiceNotAvailable);
                                        }
                                    });
                                }
                            } else if (!headsetConnected &&
                                    intent.getIntExtra("state", 0) == 1) {
                                headsetConnected = true;
                            }
                        }
                        break;

                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // The first connectivity broadcast only records which links are up; later
                        // ones are compared against that record.
                        if (mNetworkHandlerAlreadyCalled) {
                            handleNetworkConnectivityChange();
                        } else {
                            populateConnectionFlags();
                            mNetworkHandlerAlreadyCalled = true;
                        }
                        break;
                }

            }
        };
    }

    /**
     * Creates and sends a message to update the app's ui. This is used to by components that react
     * to specific changes in the logic's main class
     */
    private void sendListUpdatedMessage(){
        // Posting through mUiHandler requires setContext to have run, and it delivers the message
        // on the main thread.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent toSend = new Intent("com.lanvanor.audioeverywhere.channelListUpdated");
                mMessagingHelper.sendMessageLocally(toSend);
            }
        });
    }

    private void setClientExxtractor(String serverIpAddress, String exxtractorVersion){
        mCurrentExxtractorAddress = serverIpAddress;
        mCurrentExxtractorVersion = exxtractorVersion;
        // The API version is computed from the version string just stored, and the FeaturesHelper
        // below is built from it.
        mCurrentApiVersion = mVersionHelper.getApiVersionFromBoxVersion(mCurrentExxtractorVersion);
        Log.d(LOG_TAG, "Updated the client exxtractor with: |" + serverIpAddress + "| -> |"
                + exxtractorVersion +"|");
        // The connected state is set here, so a demo scan moves the manager straight from idle to
        // connected.
        mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyConnected;
        mCurrentApiVersion = mVersionHelper.getApiVersionFromBoxVersion(mCurrentExxtractorVersion);
        mCurrentFeatureHelper = new FeaturesHelper(mCurrentApiVersion);
    }

    @NonNull
    private String generateDeviceId(){
        // The id is created once per install and read back afterwards.
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        // An empty default stands for a missing id, so the first call on an install writes a new
        // one.
        String toReturn = preferences.getString(ID_FIELD_NAME, "");

        if(toReturn.isEmpty()) {
            String magic = generateRandomMagicForInstallation();
            // The id is the decimal current time in milliseconds followed by the per-install magic
            // string.
            toReturn = String.valueOf(System.currentTimeMillis()) + magic;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(ID_FIELD_NAME, toReturn);
            // apply() writes in the background, so the id is returned without waiting for the
            // disk.
            editor.apply();
        }
        return toReturn;
    }

}
