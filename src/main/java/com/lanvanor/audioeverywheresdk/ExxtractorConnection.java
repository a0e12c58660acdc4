package com.lanvanor.audioeverywheresdk;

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

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.DeviceInformation;
import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.Stat;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;
import com.lanvanor.audioeverywheresdk.dependenceinjection.FactoryModule;
import com.lanvanor.audioeverywheresdk.dependenceinjection.ServicesModule;
import com.lanvanor.audioeverywheresdk.helper.constants.Constants;
import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.JmdnsService;
import com.lanvanor.audioeverywheresdk.helper.logic.NetworkHelper;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.ChannelInfoWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.DocumentCategoryWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorLocationService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;
import com.lanvanor.audioeverywheresdk.webservices.app.StatWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.ServiceException;
import com.google.common.base.Strings;

import dagger.ObjectGraph;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.jmdns.ServiceInfo;

/**
 * Class in charge of handling the connection to a Exxtractor server.
 * This class is not part of the public API and should be used only if you need to send
 * messages to a Exxtractor unit.
 */
public class ExxtractorConnection extends ExxConnection {

    /**
     * The id used to generate identifier for the applications
     */
    public static final String ID_FIELD_NAME = "INSTALL_ID";

    /**
     * The identifier to use to keep the last connected server.
     */
    public static final String LAST_CONNECTED_SERVER_ID = "AudioEverywhereSDK.lastConnectedServer";

    /**
     * The preferences file name in which the entire app identifiers will be saved.
     */
    public static final String PREFERENCES_FILE_NAME = "ApplicationIdentifiers";

    /**
     * Provides a string representation of the current class
     */
    private final String LOG_TAG = "ExxtractorConnection";

    /**
     * The time this connection was created.
     */
    private final Date mStartDate = new Date();

    /**
     * Service factory that will be used to communicate between Connection and client.
     */
    @Inject ExxtractorWebServiceFactory mServiceFactory;

    /**
     * Helper that will be used to identify the version that the current exxtractor has installed.
     */
    @Inject ExxtractorVersionHelper mVersionHelper;

    /**
     * The application context used by this connection.
     */
    private Context mContext;

    /**
     * Service used to discover exxtractors on the local network.
     */
    private JmdnsService mDiscoveryService;

    /**
     * Broadcast receiver in charge of receiving calls from the system (connectivity changes and
     * headphone status change)
     */
    private BroadcastReceiver mSystemBroadecastReceiver;

    /**
     * Link to save the current instance of the running exxtractor connection, so we can prepare it
     * for closing
     */
    private static ExxtractorConnection sCurrentInstance;

    /**
     * The api version of the current exxtractor version.
     */
    private FeaturesHelper.ExxtractorApiVersion mCurrentApiVersion;

    /**
     * The handler used to send messages from this connection
     */
    private Handler mUiHandler;

    /**
     * Integer representing the device type which is being used by this host.
     */
    private int mDeviceType;

    /**
     * Returns the object graph used to inject the dependencies of this connection.
     * @return The constructed object graph. This function never returns null.
     */
    protected static ObjectGraph getObjectGraph() {
        // A new graph is built on every call, so each connection gets its own factory and version
        // helper instances.
        return ObjectGraph.create(new FactoryModule(), new ServicesModule());
    }

    /**
     * Empty constructor for this connection, without scanning over ethernet.
     * The last created connection is returned by {@link #getInstance()}.
     */
    public ExxtractorConnection() {
        // Ethernet scanning stays off unless the other constructors ask for it.
        this(false);
    }

    /**
     * Not read anywhere in this class.
     */
    private static final String AUDIO_EVERYWHERE_VENDOR_ID = "1";

    /**
     * Used to strip the mDNS domain from saved server names, e.g. "box.local." becomes "box".
     */
    private static final String LOCAL_DOMAIN_SUFFIX = ".local.";

    /**
     * Constructor for this connection. The last created connection is returned
     * by {@link #getInstance()}.
     * @param shouldUseEthernetAdapter Whether the scan should also run over ethernet.
     */
    public ExxtractorConnection(boolean shouldUseEthernetAdapter) {
        // Counters and state are reset before the channel manager exists, so any value left by the
        // parent constructor is discarded.
        super();

        //Reset the counters and the state of the manager
        mExxtractorsSeen = 0;
        mSeenChannels = 0;
        mRequestedChannels = 0;
        mTotalPlaybackTime = 0;
        mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;

        //Instantiate the classes requirement for the current host
        mCurrentChannelManager = new ChannelManager(shouldUseEthernetAdapter);

        //Initialize the broadcast receivers for tracking the different events
        //which can arrive from the system
        setupPlaybackRelatedBroadcastReceiver();

        //Inject all the requirement dependencies of this instance
        ExxtractorConnection.getObjectGraph().inject(this);

        //Initializes different variables that will be used for the network change handler
        mNetworkHandlerAlreadyCalled = false;
        mEthernetConnectionDetected = false;
        mWifiConnectionDetected = false;
        // Flags start false; the first CONNECTIVITY_ACTION broadcast only records the current
        // links and later ones compare against them.
        mScanOverEthernet = shouldUseEthernetAdapter;

        //Set the current instance of the class (for future use)
        sCurrentInstance = this;
    }

    /**
     * Constructor for this connection. The last created connection is returned
     * by {@link #getInstance()}.
     * @param applicationsContext The context from where this connection has been
     *                            called.
     * @param shouldUseEthernetAdapter Whether the scan should also run over ethernet.
     */
    public ExxtractorConnection(Context applicationsContext, boolean shouldUseEthernetAdapter) {
        // No broadcast receiver is registered until a context is assigned; the no-context
        // constructors leave playback and network events unheard.
        this(shouldUseEthernetAdapter);
        setContext(applicationsContext);
    }

    /**
     * Retrieve the current instance of this class. If a instance has never been created
     * a new instance will be constructed.
     * @return and instance of this class.
     */
    public static ExxtractorConnection getInstance(){
        // Not synchronized, and every constructor call overwrites sCurrentInstance, so this
        // returns the most recently built connection rather than a single shared one.
        if(sCurrentInstance == null){
            sCurrentInstance = new ExxtractorConnection();
        }

        return sCurrentInstance;
    }

    /**
     * Initialize the scan of audio channels on the current local area network.
     * @param timeoutScan The time after which the scan will stop looking for a given server.
     * @param handler Handler that will be used to notify if the scan is complete or if it has
     *                failed (or to send messages to the UI by using the iterator object).
     */
    @Override
    public void scanNetworkForExxtractors(int timeoutScan, final AudioEverywhereResponseHandler handler){
        // Throws IllegalStateException when no context has been set, before any network check.
        checkIfContextIsAssigned();

        if(NetworkHelper.isConnected(mContext, mScanOverEthernet)) {
            //Reset information about the immediately previous service
            mCurrentExxtractorAddress = null;
            // Clearing the address is what lets connectToService accept the next resolved server
            // as the primary one.
            mCurrentChannelManager.resetCurrentAudioChannel();

            //If this is the first scan of the current ExxConnection, generate a new instance of
            //JmdnsScanning object
            if(mDiscoveryService == null) {
                // The service is built once and reused: later scans set their own timeout, while
                // the ethernet flag of the first scan stays in force.
                mDiscoveryService = new JmdnsService(mContext, timeoutScan, mScanOverEthernet, handler);
                JmdnsService.JmdnsServiceHandler mJmdnsServiceHandler = new JmdnsServiceHandler();
                mDiscoveryService.setHandler(mJmdnsServiceHandler);
                mDiscoveryService.startDiscoveryService();

                //Sets the current state of the connection manager
                mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyOnDiscovery;
            }
            else{
                //Restore the connection handler to the generate scenario
                mDiscoveryService.getHandler().setTargetCanonicalName(null);

                //Sets the current state of the connection manager
                mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyOnDiscovery;

                //Restart the search
                mDiscoveryService.setScanningTimeOut(timeoutScan);
                mDiscoveryService.setResponseHandler(handler);
                // A target name set by a failed direct connection is cleared above, so a rescan
                // accepts any server again.
                mDiscoveryService.startDiscoveryService();
            }
        }
        else{
            Log.i(LOG_TAG, "The network is unreachable at this moment");
            // resetManagerState may interrupt discovery, and it already leaves the state idle; the
            // next line keeps that explicit.
            resetManagerState();
            mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
            AudioEverywhereException exception = new AudioEverywhereException(
                    AudioEverywhereException.ExceptionReason.UNREACHABLE_LAN);
            // The handler is required here; a null handler would throw when the LAN is down.
            handler.onFailure(exception);
        }
    }

    /**
     * Pause the scan of audio channels that are on the visible local area network.
     */
    @Override
    public void pauseScan(){
        // Polling pauses the channel manager, discovery pauses the mDNS scan; other states only
        // recompute the state.
        if(this.mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling){
            mCurrentChannelManager.pauseScan();
        }
        else if(this.mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyOnDiscovery){
            if(mDiscoveryService != null){
                mDiscoveryService.interruptScanning(false);
            }
        }

        //Set the new state of the object
        this.setNewState();
    }

    /**
     * Starts the streaming process of the specific audio channel.
     * @param channelToUse Connection information used to connect to a service.
     * @param stringForNotification Notification that will be presented to the user
     * @param handler Handler that will be used to notify if the stream has actually started properly
     */
    @Override
    public void startStreamOfChannel(AudioChannel channelToUse, String stringForNotification,
                                     boolean shouldPlayInStereo,
                                     final AudioEverywhereResponseHandler handler) {
        Log.i(LOG_TAG, "Starting stream of channel on real: " + channelToUse.getTitle());

        // Presumably throws when no server is connected; the channel is only started after that
        // check.
        checkIfClientIsConnected();

        // The wrapper forwards the plain success callback and failures; success-with-object is
        // not used by the channel manager.
        mCurrentChannelManager.startStreamOfChannel(channelToUse, stringForNotification,
                shouldPlayInStereo, new AudioEverywhereResponseHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        //do nothing
                    }

                    @Override
                    public void onSuccess() {
                        // The caller's handler may be null.
                        if (handler != null) {
                            handler.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(AudioEverywhereException exception) {
                        if (handler != null) {
                            handler.onFailure(exception);
                        }
                    }
                });
    }

    /**
     * Stops the stream of an specific audio channel if it is running.
     * @param handler Handler that will be used to notify if the stream has stopped properly.
     */
    @Override
    public void stopStream(AudioEverywhereResponseHandler handler){
        checkIfClientIsConnected();
        mCurrentChannelManager.stopStream(handler);
    }

    /**
     * Starts scanning the channel information provided by the current exxtractor.
     * When the scan finishes an UPDATE event will be send to the main message list for the UI to
     * display.
     * @param deviceType The device type of this host.
     */
    @Override
    public void startSyncingChannelWithExxtractor(int deviceType){
        checkIfClientIsConnected();
        // Stored for later use; the same value is also passed to the channel manager.
        mDeviceType = deviceType;
        // The API version comes from the last version set through setExxtractorVersion, so it can
        // be null if no version was parsed.
        mCurrentChannelManager.startChannelScanningFromExxtractorAddress(mCurrentExxtractorAddress,
                new AudioEverywhereResponseHandler() {
                    @Override
                    public void onSuccess(Object object) {

                    }

                    @Override
                    public void onSuccess() {
                        sendListUpdatedMessage();
                    }

                    @Override
                    public void onFailure(final AudioEverywhereException exception) {
                        /*
                        A failure caused by a remote connection attempt is not reported as the
                        service becoming unavailable
                         */
                        mUiHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Failures caused by host name resolution are left silent;
                                        // every other failure is shown to the UI as the service
                                        // going idle.
                                        if(exception.getReason() != AudioEverywhereException.ExceptionReason.REMOTE_CONNECTION_ATTEMPT){
                                            sendServiceStatusChange(StateChangeInformation.ManagerState.CurrentlyIdle,
                                                    StateChangeInformation.ChangeReason.ServiceNotAvailable);
                                        }
                                    }
                                }
                        );
                    }
                }, mCurrentApiVersion, deviceType);
        // The state becomes polling right after the request is started, not when the first sync
        // succeeds.
        mCurrentManagerState =
                StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling;
    }

    @Override
    public void refreshCurrentChanelCollection() {
        checkIfClientIsConnected();
        // The null check is after checkIfClientIsConnected and mCurrentChannelManager is always
        // set in the constructor.
        if (mCurrentChannelManager != null) {
            mCurrentChannelManager.refreshCurrentChannelCollection();
        }
    }

    @Override
    public void destroyManager() {
        mCurrentChannelManager.cleanUpServices();
        mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;

        //Remove the system broadcast previously on the app
        if(mContext != null) {
            try{
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, for example when the context was set but the manager
                // is destroyed twice.
                mContext.unregisterReceiver(mSystemBroadecastReceiver);
            }
            catch(IllegalArgumentException unregisteredReceiverException){
                Log.w(LOG_TAG, "The broadcast was not registered when the manager is destroyed");
            }
        }
    }

    @Override
    public void restartPlayback(boolean shouldPlayInStereo) {
        mCurrentChannelManager.restartPlayback(shouldPlayInStereo);
    }

    @Override
    public void requestPdfDocuments(final AudioEverywhereResponseHandler handler) {
        // The venue services listen on port 8000 of the connected box; with no box the host part
        // becomes "null".
        String venueUrl = "http://" + mCurrentExxtractorAddress + ":8000";

        final DocumentCategoryWebService documentCategoryWebService = (DocumentCategoryWebService)
                mServiceFactory.buildWebService(venueUrl, ExxtractorWebServiceFactory.ExxtractorWebServiceType.DOCUMENT_CATEGORY, mCurrentApiVersion);

        documentCategoryWebService.getDocumentCategories(new WebServiceResponseHandler<List<DocumentCategory>>() {
            @Override
            public void handleSuccessfulResponse(List<DocumentCategory> collection) {
                handler.onSuccess(collection);
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                Log.e(LOG_TAG, "Pdf documents could not be retrieved", error);
                handler.onFailure(new AudioEverywhereException(error, AudioEverywhereException.ExceptionReason.UNKNOW_CAUSE));
            }
        });
    }

    @Override
    public void requestOffers(int deviceType, final AudioEverywhereResponseHandler handler) {
        final String venueUrl = "http://" + mCurrentExxtractorAddress + ":8000";

        final ChannelInfoWebService channelWebService = (ChannelInfoWebService)
                mServiceFactory.buildWebService(venueUrl, ExxtractorWebServiceFactory.ExxtractorWebServiceType.CHANNEL_INFO, mCurrentApiVersion);

        channelWebService.getOffers(deviceType, new WebServiceResponseHandler<List<CustomButton>>() {
            @Override
            public void handleSuccessfulResponse(List<CustomButton> collection) {
                handler.onSuccess(collection);
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                Log.e(LOG_TAG, "Venue offers could not be retrieved", error);
                handler.onFailure(new AudioEverywhereException(error, AudioEverywhereException.ExceptionReason.UNKNOW_CAUSE));
            }
        });
    }

    @Override
    public void updateExtractrLocation(final int deviceType, final AudioEverywhereResponseHandler handler) {
        checkIfClientIsConnected();

        String venueUrl = "http://" + mCurrentExxtractorAddress + ":8000";

        final ExxtractorLocationService service = (ExxtractorLocationService)
                mServiceFactory.buildWebService(venueUrl,
                        ExxtractorWebServiceFactory.ExxtractorWebServiceType.EXXTRACTOR_LOCATION,
                        mCurrentApiVersion
                );

        service.getExxtractorLocation(deviceType, new WebServiceResponseHandler<Location>() {
            @Override
            public void handleSuccessfulResponse(Location location) {
               mLocation = location;
               // When partner details exist, both vendor id and store URL must be non-empty or the
               // location is reported as INVALID_LOCATION.
               if(isPartnerInformationAvailable()){
                   String vendorUniqueId = mLocation.getVenueDetail().getVendorUniqueIdentifier();
                   String appStoreUrl = mLocation.getVenueDetail().getAppStoreUrl();
                   String currentVersion = mLocation.getVenueDetail().getExxtractorVersion();
                   if(Strings.isNullOrEmpty(vendorUniqueId) || Strings.isNullOrEmpty(appStoreUrl)) {
                       AudioEverywhereException exception = new AudioEverywhereException(
                               AudioEverywhereException.ExceptionReason.INVALID_LOCATION
                       );

                       handler.onFailure(exception);
                   }else {
                       // A newer version reported by the box replaces the stored one and also
                       // updates the API version and feature helper.
                       if (currentVersion != null && !currentVersion.equals(mCurrentExxtractorVersion)) {
                           setExxtractorVersion(currentVersion);
                           Log.d(LOG_TAG, "Updated the client exxtractor version: " + currentVersion);
                       }
                       handler.onSuccess(location);
                   }
               }
               else{
                   handler.onSuccess(location);
               }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                AudioEverywhereException exceptionToSend;
                /*
                 * The unable to resolve can mean an attempt to connect remotely, since the url
                 * provided uses the name of the exxtractor which can be only reached locally.
                 */
                if(error.getMessage().contains("Unable to resolve host")){
                    exceptionToSend = new AudioEverywhereException(AudioEverywhereException.ExceptionReason.REMOTE_CONNECTION_ATTEMPT );
                }
                else {
                    exceptionToSend = new AudioEverywhereException(error, AudioEverywhereException.ExceptionReason.UNKNOW_CAUSE);
                }
                handler.onFailure(exceptionToSend);
            }
        });
    }

    /**
     * Called when the user have notified the current ExxConnection object that it will leave
     * this scenario. They will either connect to the demo mode or switch to another app.
     */
    @Override
    public void changingAppMode(){
        // Leaving the mode is handled as a full disconnect with reason ServiceNotAvailable.
        disconnect();
    }

    /**
     * Connects to the indicated server. If the server cannot be resolved, a jmdns
     * scan for it is started.
     * If a connection was setup previously, with this scenario, will be
     * immediately lost.
     * @param targetServer The server to which the user wants to connect.
     * @param handler The handler in charge of providing feedback about the connection attempt
     */
    @Override
    public void connectToServer(String targetServer, int connectionTimeout, final AudioEverywhereResponseHandler handler){

        checkIfContextIsAssigned();

        //First verify if the network is reachable or not
        if (NetworkHelper.isConnected(mContext, mScanOverEthernet)){
            //Reset information about the immediately previous service
            mCurrentExxtractorAddress = null;
            mCurrentChannelManager.resetCurrentAudioChannel();

            //Set the current state of the manager to be 'currently on discovery'
            mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyOnDiscovery;

            // The target is used as both host name and address; a name that cannot be resolved is
            // detected later by the stat request, which then starts a targeted mDNS scan.
            if(connectToService(targetServer, targetServer, Constants.EXXTRACTOR_RESTFUL_SERVICE_PORT, "Unknown", handler, connectionTimeout)){
                //Currently there is nothing to do under the event of finding the target server
            }
            else{
                Log.i(LOG_TAG, "Unable to connect to the target server");
            }
        }
        else{
            Log.i(LOG_TAG, "The network is unreachable at this moment");
            resetManagerState();
            mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
            AudioEverywhereException exception = new AudioEverywhereException(AudioEverywhereException.ExceptionReason.UNREACHABLE_LAN);
            handler.onFailure(exception);
        }
    }

    /**
     * Disconnects from the current service, reporting that the service is not available.
     */
    @Override
    public void disconnect(){
        disconnect( StateChangeInformation.ChangeReason.ServiceNotAvailable);
    }
    /**
     * Disconnects from the current service. If not connected, only the demo mode is stopped.
     * @param changeReason The reason which generated the service to disconnect
     */
    @Override
    public void disconnect(final StateChangeInformation.ChangeReason changeReason) {

        //Disconnect and destroy the current connection
        if(isConnected()) {
            //Pause the scan immediately
            pauseScan();

            //Stop the current service if playing
            if (mCurrentChannelManager.getCurrentAudioChannel() != null
                    && mCurrentChannelManager.getCurrentAudioChannel().getState() == AudioChannel.ChannelStatus.PLAYING) {
                // Clients are disabled only after the stream stop reports back, success or
                // failure, so teardown never races a running stream.
                mCurrentChannelManager.stopStream(new AudioEverywhereResponseHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        //Nothing to do under this case
                    }

                    @Override
                    public void onSuccess() {
                        disableExxtractorClients(changeReason);
                    }

                    @Override
                    public void onFailure(AudioEverywhereException exception) {
                        disableExxtractorClients(changeReason);
                    }
                });
            } else {
                disableExxtractorClients(changeReason);
            }
        }
        else{
            //clear any previous data/reset any handler for the demo scenario
            mCurrentChannelManager.stopDemoMode();
        }
    }

    /**
     * Helper method that will inform if the demo mode for this particular current manager was
     * enabled or not.
     * @return true if the demo mode is enabled, false otherwise.
     */
    @Override
    public boolean isDemoModeEnabled(){
        // This connection never runs in demo mode.
        return Boolean.FALSE;
    }

    /**
     * Return if the service in charge of scanning the current local area network has finish
     * with its cleaning operation (can be used to determine when a scan can be done).
     * @return true if the scanning service is cleaning at this moment, false otherwise
     */
    @Override
    public boolean isScanningServiceCleaning(){
        return (mDiscoveryService != null)? mDiscoveryService.isServiceIsCleaning() : Boolean.FALSE;
    }

    @Override
    public List<CustomButton> getCustomButtons() {
        return mCurrentChannelManager.getCustomButtons();
    }

    /**
     * Assigns the context value to this class. The value must be a valid context.
     * @param context Value to be assigned.
     */
    public void setContext(Context context){
        // Keeping the application context avoids holding an Activity; note the channel manager and
        // messaging helper still get the original context.
        mContext = context.getApplicationContext();
        // Keeps the first four "/" fields of the build fingerprint, each followed by "/"; a
        // fingerprint with fewer fields would throw ArrayIndexOutOfBoundsException.
        String[] splittedFingerPrint = android.os.Build.FINGERPRINT.split("/");
        String firingerprint = "";
        for(int i = 0; i < 4 ; i++){
            firingerprint += splittedFingerPrint[i] + "/";
        }

        mCurrentChannelManager.setDeviceInformation(new DeviceInformation(android.os.Build.MANUFACTURER, firingerprint, generateDeviceId()));
        mCurrentChannelManager.setContext(context);
        mMessagingHelper.setContext(context);
        // UI messages and status changes are posted to the main looper through this handler.
        mUiHandler = new Handler(mContext.getMainLooper());
        //Setup the app for handling the headphones behaviour
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is replaced right after registering, so the registered instance is not the
        // one destroyManager later tries to unregister.
        mContext.registerReceiver(mSystemBroadecastReceiver, filter);
        setupPlaybackRelatedBroadcastReceiver();
    }

    /**
     * Helper method used to determine if the version of the current version of the box connected to this host is
     * greater or not than the one provided.
     * @param otherVersion The other version to compare against the one that is currently on the box
     * @return True if the current version on the box (connected to this host) is greater than or equal to the
     * provided one (otherVersion)
     */
    public boolean isCurrentExxtractorVersionGreaterOrEqualThan(String otherVersion) {
        return mVersionHelper.isVersionGreaterOrEqualThan(mCurrentExxtractorVersion, otherVersion);
    }

    /**
     * Whenever the connectivity manager of the system detects a possible network
     * connection changes it will forward the event to this method in order to
     * stop the current manager functionality when a disconnection is detected.
     */
    public void handleNetworkConnectivityChange(){
        ConnectivityManager connectionManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernetNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo wifiNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only a link that was up at the previous check and is down now counts as a disconnection;
        // a link that was never up is ignored.
        boolean disconnectionDetected = Boolean.FALSE;

        //first determine which connection was previously active that is now disconnected
        if(mEthernetConnectionDetected && ethernetNetworkInfo != null && !ethernetNetworkInfo.isConnected()){
            //the ethernet connection was previous connected and is now disconnected. Turn off
            disconnectionDetected = Boolean.TRUE;
            Log.i(LOG_TAG, "Ethernet disconnected!");
        }

        if(mWifiConnectionDetected && wifiNetworkInfo != null && !wifiNetworkInfo.isConnected()){
            disconnectionDetected = Boolean.TRUE;
            Log.i(LOG_TAG, "WIFI disconnected!");
        }

        // The flags are refreshed every call so the next broadcast compares with the current
        // links.
        mEthernetConnectionDetected = ethernetNetworkInfo != null && ethernetNetworkInfo.isConnected();
        mWifiConnectionDetected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
        if (disconnectionDetected){
            //Clean prepared exxtractors
            this.mCurrentChannelManager.cleanPreparedExxtractors();

            if(this.mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyOnDiscovery){
                // mDiscoveryService is assumed non-null while discovering.
                mDiscoveryService.interruptScanning(false);
            }
            /*
             * Establish that, no matter what the network is on disconnected state
             */
            this.sendServiceStatusChange(StateChangeInformation.ManagerState.CurrentlyIdle, StateChangeInformation.ChangeReason.UnreachableLan);
            //Also reset the state of this object
            resetManagerState();
        }
    }

    /**
     * Throws if no context has been assigned to this connection.
     */
    private void checkIfContextIsAssigned(){
        // Called before any work that needs system services or preferences.
        if(mContext == null){
            throw new IllegalStateException("A context must be assigned for this class to work");
        }
    }

    private void disableExxtractorClients(){
        disableExxtractorClients( StateChangeInformation.ChangeReason.ServiceNotAvailable );
    }

    private void disableExxtractorClients( final StateChangeInformation.ChangeReason changeReason ){

        //Clean the manager to its initial state
        this.destroyManager();

        //Clear any previous data/reset any handler for the demo scenario
        mCurrentChannelManager.stopDemoMode();

        /*
            This message is sent on the main UI thread
         */
        mUiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        sendServiceStatusChange(StateChangeInformation.ManagerState.CurrentlyIdle, changeReason);
                    }
                }
        );
    }

    /**
     * Set the new version of the current version of the host while updating other parameters
     * related to it.
     * @param version The version to be assigned to the current host in standard string format (x.x.xx.x)
     */
    private void setExxtractorVersion(String version) {
        this.mCurrentExxtractorVersion = version;
        // The API version and feature helper are always derived from the version, so they change
        // together.
        this.mCurrentApiVersion = mVersionHelper.getApiVersionFromBoxVersion(version);
        this.mCurrentFeatureHelper = new FeaturesHelper(this.mCurrentApiVersion);
    }

    /**
     * Private method for assigning the initial value for the client exxtractor object.
     * @param anAddress The address of current client exxtractor
     */
    private void setClientExxtractor(String anAddress, String anExxtractorVersion){
        mCurrentExxtractorAddress = anAddress;
        setExxtractorVersion(anExxtractorVersion);
        // Connected means an address is known, not that channels are being polled.
        Log.d(LOG_TAG, "Updated the client exxtractor with: |" + anAddress + "| -> |" + anExxtractorVersion + "|");

        //Also set the state of the current object to be 'currently connected'
        mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyConnected;
    }

    /**
     * Private method in charge of cleaning the current state of the manager.
     */
    private void resetManagerState(){
        //If the manager is scanning then it will have to interrupt its work
        if(mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyOnDiscovery){
            // Discovery state implies the service exists here; a direct connection never sets this
            // state without building one.
            mDiscoveryService.interruptScanning(false);
        }

        if(this.mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling){
            //A server connected directly has no discovery service
            if(mDiscoveryService != null){
                mDiscoveryService.interruptScanning(false);
            }
            // A null handler means the stop result is ignored.
            mCurrentChannelManager.stopStream(null);
        }

        //now clean the vars
        mCurrentExxtractorAddress = null;
        mCurrentExxtractorVersion = null;
        mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
    }


    /**
     * Private helper method to handle the jmdns timeout of service scan.
     */
    private void handleDiscoveryServiceTimeout(){

        // When the network is down the timeout is ignored, since the connectivity handler already
        // resets state.
        if(NetworkHelper.isConnected(mContext, mScanOverEthernet)){
            mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
            mDiscoveryService.interruptScanning(true);
        }
    }

    /**
     * This method will determine which network is connected and refresh the ip address
     */
    private void populateConnectionFlags(){
        ConnectivityManager network = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernetNetwork = network.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo wifiNetwork = network.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        mEthernetConnectionDetected = (ethernetNetwork != null) && (ethernetNetwork.isConnected());
        mWifiConnectionDetected =(wifiNetwork != null) && (wifiNetwork.isConnected());

        // Ethernet wins when both links are up; otherwise the Wi-Fi info is used even if it is
        // null or down.
        if(ethernetNetwork != null && mEthernetConnectionDetected){
            NetworkHelper.refreshIpAddress(mContext, ethernetNetwork);
        }
        else{
            NetworkHelper.refreshIpAddress(mContext, wifiNetwork);
        }

        Log.i("ExxtractorConnection", "initializing connection flags. Ethernet = " + mEthernetConnectionDetected + " wifi " + mWifiConnectionDetected );
    }

    /**
     * Private method in charge of initializing the BroadcastReceiver that will be in charge of listening
     * to these particular events for summoning or pausing the player.
     */
    private void setupPlaybackRelatedBroadcastReceiver(){
        mSystemBroadecastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Switching on a null action would throw NullPointerException; system broadcasts
                // always carry one.
                switch (action) {
                    case Intent.ACTION_HEADSET_PLUG: {
                        Log.i(LOG_TAG, "Headset action detected");
                        if (intent.hasExtra("state")) {
                            // Only a change from plugged to unplugged stops playback; repeated
                            // unplug events do nothing.
                            if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                                headsetConnected = Boolean.FALSE;

                                //If the manager is currently streaming then the music should be turned off and on the UI changed
                                if (mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnected ||
                                        mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling) {

                                    //Stop the stream on the background, then send the un-pause message back to the UI
                                    stopStream(new AudioEverywhereResponseHandler() {
                                        @Override
                                        public void onSuccess(Object object) {
                                            //ignore
                                        }

                                        @Override
                                        public void onSuccess() {
                                            sendListUpdatedMessage();
                                        }

                                        @Override
                                        public void onFailure(AudioEverywhereException exception) {
                                            sendServiceStatusChange(StateChangeInformation.ManagerState.CurrentlyIdle, StateChangeInformation.ChangeReason.ServiceNotAvailable);
                                        }
                                    });
                                }
                            } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                                headsetConnected = Boolean.TRUE;
                            }
                        }
                        break;
                    }
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // The first connectivity broadcast only records the links, because a
                        // sticky broadcast arrives on registration and is not a change.
                        if (mNetworkHandlerAlreadyCalled) {
                            handleNetworkConnectivityChange();
                        } else {
                            populateConnectionFlags();
                            mNetworkHandlerAlreadyCalled = Boolean.TRUE;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Helper method to send message to the UI alerting that the arrive list of audio channels
     * has been upated (and that the recyclerview should be refreshed).
     */
    private void sendListUpdatedMessage() {
        mUiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        Intent listUpdated = new Intent("com.lanvanor.audioeverywhere.channelListUpdated");
                        mMessagingHelper.sendMessageLocally(listUpdated);
                    }
                }
        );
    }

    /**
     * Helper method to generate the device's identifier
     * @return the application generated installation id identifier
     */
    @NonNull
    private String generateDeviceId() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        //Read the stored installation id, creating and saving one if none exists
        String installId = settings.getString(ID_FIELD_NAME, "");
        // The id is made once per install: current milliseconds followed by a random suffix, and
        // reused after that.
        if(installId.isEmpty()) {
            String someRandomMagic = generateRandomMagicForInstallation();
            installId = String.valueOf(System.currentTimeMillis()) + someRandomMagic;
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(ID_FIELD_NAME, installId);
            editor.apply();
        }
        return installId;
    }

    /**
     * Saves the last connected server to prepare for possible future automatic reconnection.
     * @param server The server to be saved.
     */
    @Override
    public void saveLastConnectedServer(String server) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = settings.edit();
        // The literal must match LOCAL_DOMAIN_SUFFIX, whose length is used for the cut.
        if(server != null && server.endsWith(".local.")) {
            server = server.substring(0, server.length() - LOCAL_DOMAIN_SUFFIX.length());
        }
        preferenceEditor.putString(LAST_CONNECTED_SERVER_ID, server);
        preferenceEditor.apply();
    }

    /**
     * Returns the last saved server if any is available.
     * @return The last connected server, if any
     */
    @Override
    public String loadLastConnectedServer() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(LAST_CONNECTED_SERVER_ID, null);
    }

    /**
     * Method to manage the actual connection to a given service
     * @param hostname The hostname to which this host will connect
     * @param address The ip address of the service to which the client will be connected
     * @param port The port to send the initial stats call to the service
     * @param version The initial version of the box to which this client will be connected (can be unknown)
     * @param responseHandler The handler notified when the connection is set up
     * @param connectionTimeout The connection timeout that can happen on scan related operations
     * @return True if the connection was successful o False if not
     */
    public boolean connectToService(String hostname, String address, int port, String version, final AudioEverywhereResponseHandler responseHandler, final int connectionTimeout){
        // Lowercasing makes the saved server and the target comparisons case-insensitive.
        hostname = hostname.toLowerCase();
        mExxtractorsSeen++;
        boolean connectionStatus  = Boolean.FALSE;
        // Only the first server resolved after a reset is used; later ones are counted but
        // ignored.
        if(mCurrentExxtractorAddress == null){
            //This host will be used as the primary exxtractor
            setClientExxtractor(address, version);
            // The server is saved before the stat call proves it reachable.
            saveLastConnectedServer(hostname);

            //Let the server know that this device is currently connected
            String id = generateDeviceId();

            final String serverHostname = hostname;
            StatWebService statService = (StatWebService) mServiceFactory.buildWebService("http://" + mCurrentExxtractorAddress + ":" + port, ExxtractorWebServiceFactory.ExxtractorWebServiceType.STAT, mCurrentApiVersion);
            Stat statInformation = new Stat(id);
            statService.sendStatInformation(statInformation, new WebServiceResponseHandler() {
                @Override
                public void handleSuccessfulResponse(Object collection) {
                    Log.i(LOG_TAG, "Stat were sent successfully");
                }

                @Override
                public void handleFailureResponse(ServiceException error) {
                    Log.i(LOG_TAG, "Error sending stat", error);
                    AudioEverywhereException ex = null;

                    // A host name that will not resolve is taken to mean a remote attempt, so an
                    // mDNS scan for that name is started instead.
                    if (error != null && error.getMessage().contains("Unable to resolve host")) {
                        ex = new AudioEverywhereException( AudioEverywhereException.ExceptionReason.REMOTE_CONNECTION_ATTEMPT );
                        //Reset completely the current state of the manage when this situation happens
                        mCurrentExxtractorAddress = null;

                        //If this is the first scan of the current ExxConnection, generate a new instance of
                        //JmdnsScanning object
                        if(mDiscoveryService == null) {
                            // This handler only accepts the server named in serverHostname.
                            mDiscoveryService = new JmdnsService(mContext, connectionTimeout, mScanOverEthernet, responseHandler);
                            JmdnsServiceHandler mJmdnsServiceHandler = new JmdnsServiceHandler(serverHostname);
                            mDiscoveryService.setHandler(mJmdnsServiceHandler);
                        }
                        else {
                            //restore the jmdns handler to use by setting the target service name
                            mDiscoveryService.setResponseHandler(responseHandler);
                            mDiscoveryService.getHandler().setTargetCanonicalName(serverHostname);
                        }

                        //Sets the current state of the connection manager
                        mCurrentManagerState =
                                StateChangeInformation.ManagerState.CurrentlyOnDiscovery;

                        //Start the discovery service
                        mDiscoveryService.startDiscoveryService();
                    }
                }
            });

            // Success is reported at once, before the stat request answers, so the handler may
            // later see a discovery result too.
            connectionStatus = Boolean.TRUE;

            //send a message to the responder telling it that the connection was successful
            responseHandler.onSuccess();
        }

        return connectionStatus;
    }

    /**
      * Small implementation of this handler for receiving messages from the
      * iterator when channels are discovered.
      */
    public class JmdnsServiceHandler implements com.lanvanor.audioeverywheresdk.helper.logic.JmdnsService.JmdnsServiceHandler{

        /**
         * The %s is replaced by the target canonical name.
         */
        public static final String SERVICE_NAME_FMT = "ExXothermics Audio Server As Client @ %s";
        private static final String LOCAL_DOMAIN_SUFFIX = ".local.";
        private final String UNSPECIFIED_VERSION = "unspecified";
        private String targetCanonicalName;
        private String targetVersion = UNSPECIFIED_VERSION;
        private String targetServiceName;

        public JmdnsServiceHandler( String desiredCanonicalName ) {
            setTargetCanonicalName( desiredCanonicalName );
        }

        public JmdnsServiceHandler() {
            this( null );
        }

        @Override
        public void setTargetCanonicalName(String desiredCanonicalName) {
            // An empty or null name disables filtering, so any resolved service is accepted.
            if (desiredCanonicalName != null && !desiredCanonicalName.equals("")) {
                this.targetCanonicalName = desiredCanonicalName;
                this.targetServiceName = String.format(SERVICE_NAME_FMT, desiredCanonicalName);
            } else {
                this.targetServiceName = null;
                this.targetCanonicalName = null;
            }
        }

        @Override
        public void handleRemovedService(String name, ServiceInfo serviceInfo) {
            //Currently not doing anything with removed service.
            //We are interested in finding the service we care.
        }

        @Override
        public boolean handleResolvedService(String name, ServiceInfo serviceInfo, AudioEverywhereResponseHandler responseHandler){
            //If IPV6 is used in the library this detection part will have to be refactored.
            boolean wasServiceProperlySetup = Boolean.FALSE;

            // Only IPv4 addresses are used, and only the first one.
            if(serviceInfo != null && serviceInfo.getInet4Addresses() != null && serviceInfo.getInet4Addresses().length > 0){
                String address = serviceInfo.getInet4Addresses()[0].getHostAddress();
                String hostname = serviceInfo.getServer().toLowerCase();
                boolean isTargetService = false;
                int port = serviceInfo.getPort();
                String exxtractorVersion = "Unknown";

                if( targetCanonicalName == null ) {
                    isTargetService = true;
                } else {
                    // The target matches the bare name, the name with a trailing dot, with
                    // ".local.", or the service IP address.
                    if ( hostname.equalsIgnoreCase(targetCanonicalName)) {
                        isTargetService = true;
                    } else if ( hostname.equalsIgnoreCase(targetCanonicalName + ".") ) {
                        isTargetService = true;
                    } else if ( hostname.equalsIgnoreCase(targetCanonicalName.concat(LOCAL_DOMAIN_SUFFIX)) ) {
                        isTargetService = true;
                    }
                    else if ( targetCanonicalName.equals(address) ) {
                        isTargetService = true;
                    }
                }

                if ( isTargetService ) {
                    if(serviceInfo.getPropertyString("version") != null){
                        exxtractorVersion = serviceInfo.getPropertyString("version");
                    }

                    // Port 8000 and a timeout of 30 are fixed for services found by discovery.
                    wasServiceProperlySetup = connectToService( hostname, address, Constants.EXXTRACTOR_RESTFUL_SERVICE_PORT, exxtractorVersion, responseHandler, 30 );
                }
            }
            return wasServiceProperlySetup;
        }

        @Override
        public void handleJmdnsTimeout() {
            // Delegates to the outer connection so its state is reset to idle.
            handleDiscoveryServiceTimeout();
        }
    }
}
