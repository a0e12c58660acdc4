package com.lanvanor.audioeverywheresdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.business.model.LogFile;
import com.lanvanor.audioeverywheresdk.business.model.ServerConfigInfo;
import com.lanvanor.audioeverywheresdk.business.model.ServerState;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;
import com.lanvanor.audioeverywheresdk.business.model.User;
import com.lanvanor.audioeverywheresdk.helper.constants.Constants;
import com.lanvanor.audioeverywheresdk.helper.logic.EncryptionHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.ExxtractorVersionHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.JmdnsService;
import com.lanvanor.audioeverywheresdk.helper.logic.NetworkHelper;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.AuthenticationWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorWebServiceFactory;
import com.lanvanor.audioeverywheresdk.webservices.app.NeighborsWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ServerActionsWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.ServerConfigWebService;
import com.lanvanor.audioeverywheresdk.webservices.app.UserWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.jmdns.ServiceInfo;

import retrofit.client.Response;

/**
 * Connects the manager app to one exxtractor. It finds the box over mDNS, logs in with user and
 * password, and then sends HTTP calls on port 8000 carrying the session token. A main-thread timer
 * logs the user out after INACTIVITY_PERIOD_MILIS without a request.
 */
public class ManagerExxtractorConnection {
    private static final String LOG_TAG = "ManagerConnection";
    private Context mContext;

    /**
     * Minimum exxtractor version the manager app looks for while scanning.
     */
    public static final String EXXTRACTOR_API_MANAGER_APP = "2.34";

    /**
     * Auto dependency injector. Here we inject an exxtractor object.
     */
    @Inject
    ExxtractorWebServiceFactory mServiceFactory;
    /**
     * These fields are package-private rather than private because the inject adapter in this
     * package assigns them directly.
     */
    @Inject
    ExxtractorVersionHelper mVersionHelper;

    /**
     * Exxtractor properties
     */
    private String mCurrentExxtractorAddress;
    private String mCurrentExxtractorVersion;

    /**
     * Exxtractor supported features
     */
    private FeaturesHelper.ExxtractorApiVersion mCurrentApiVersion;
    private FeaturesHelper mCurrentFeatureHelper;

    /**
     * Connection state information
     */
    private StateChangeInformation.ManagerState mCurrentManagerState;

    /**
     * Authenticated user's information.
     */
    private User mCurrentUser;
    /**
     * Makes it so you don't have to handle broadcast just ot know when the session is closed
     */
    private boolean mSessionIsOpen;

    /**
     * Allows the channel management
     */
    private ChannelManager mChannelManager;

    /**
     * The discovery service object that will scan the network.
     */
    private JmdnsService mDiscoveryService;

    public static int ONE_MINUTE_IN_MILIS = 60000;
    public static int INACTIVITY_PERIOD_MINUTES = 120;
    /**
     * 120 * 60000 = 7,200,000 ms, which is two hours and well inside int range. This value is
     * computed once when the class loads, so changing INACTIVITY_PERIOD_MINUTES or
     * ONE_MINUTE_IN_MILIS later does not change it.
     */
    public static int INACTIVITY_PERIOD_MILIS = ManagerExxtractorConnection.INACTIVITY_PERIOD_MINUTES * ManagerExxtractorConnection.ONE_MINUTE_IN_MILIS;
    private Handler mUiHandler;
    private Runnable mLogoutRequest;

    public ManagerExxtractorConnection(Context contextToUse) {
        mContext = contextToUse;
        // This fills mServiceFactory and mVersionHelper. It must happen before any web service is
        // built.
        ExxtractorConnection.getObjectGraph().inject(this);
        // The handler is bound to the main looper, so the inactivity logout always runs on the UI
        // thread.
        this.mUiHandler = new Handler(this.mContext.getMainLooper());

        // One Runnable instance is kept for the object's lifetime because removeCallbacks only
        // cancels posts of this same instance.
        this.mLogoutRequest = new Runnable() {
            @Override
            public void run() {
                // Success and failure both clear the flag and broadcast the session-closed intent,
                // so listeners learn of the timeout whatever the server answers.
                logOutCurrentUser(new AudioEverywhereResponseHandler() {
                    @Override
                    public void onSuccess() {
                        ManagerExxtractorConnection.this.sendIntentToCloseSession();
                    }

                    @Override
                    public void onSuccess(Object objectWithInformation) {
                    }

                    @Override
                    public void onFailure(AudioEverywhereException exception) {
                        ManagerExxtractorConnection.this.sendIntentToCloseSession();
                    }
                });
            }
        };
    }

    //<editor-fold desc="Current session information">

    /**
     * Gets a boolean that indicates if the session is open
     *
     * @return The session's state
     */
    public boolean isSessionOpen() {
        return mSessionIsOpen;
    }

    /**
     * Gets a string with the ip address of the server
     *
     * @return An IPv4 ip address or null if there isn't a box connected
     */
    public String getCurrentExxtractorAddress() {
        return mCurrentExxtractorAddress;
    }

    /**
     * Gets a string with the current exxtractor's version in use at this moment.
     *
     * @return A string with the version of the current exxtractor
     */
    public String getCurrentExxtractorVersion() {
        return mCurrentExxtractorVersion;
    }

    /**
     * Gets the current logged in user's user token
     *
     * @return A string representing the logged in user's token or an empty string if no user is logged in.
     */
    public String getCurrentUserToken() {
        // With no user logged in, requests still go out, carrying an empty token.
        return this.mCurrentUser != null ? this.mCurrentUser.getToken() : "";
    }

    /**
     * Gets the current logged in user's authentication level
     *
     * @return An integer representing the logged in user's authentication level, or -1 if no user is logged in.
     */
    public int getCurrentUserLevel() {
        // -1 is the no-user value; any real level comes from the server.
        return this.mCurrentUser != null ? this.mCurrentUser.getLevel() : -1;
    }

    /**
     * Attempts to log out the current user.
     *
     * @param responseHandler Response handler for this method call
     */
    public void logOutCurrentUser(final AudioEverywhereResponseHandler responseHandler) {
        // Sends a log out web service request for the authenticated user
        AuthenticationWebService authenticationWebService = (AuthenticationWebService) this.mServiceFactory.buildWebService
                ("http://" + this.mCurrentExxtractorAddress + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.AUTHENTICATION, mCurrentApiVersion);
        // The token is read here, before the callbacks clear mCurrentUser.
        authenticationWebService.logOutUser(getCurrentUserToken(), new WebServiceResponseHandler<Response>() {
            @Override
            public void handleSuccessfulResponse(Response object) {
                //Once we log out, clean the current state information.
                ManagerExxtractorConnection.this.cleanCurrentSessionData();
                // cleanCurrentSessionData has already dropped the user and address. Cancelling the
                // timer as well keeps a pending logout from firing on a session that is already
                // closed.
                ManagerExxtractorConnection.this.stopActivityCounter();
                if (responseHandler != null) {
                    responseHandler.onSuccess();
                }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                //Regardless of the error log out to be safe.
                ManagerExxtractorConnection.this.cleanCurrentSessionData();
                ManagerExxtractorConnection.this.stopActivityCounter();
                if (responseHandler != null) {
                    // The local session is already gone, so the caller gets onSuccess even though
                    // the server call failed.
                    responseHandler.onSuccess();
                }
            }
        });
    }

    /**
     * Cleans the current session data like if it was the first time the application was started.
     */
    private void cleanCurrentSessionData() {
        // Only the user, address, API version and open flag are reset. The version string, feature
        // helper, channel manager and manager state keep their values.
        mCurrentUser = null;
        mCurrentExxtractorAddress = null;
        mCurrentApiVersion = null;
        mSessionIsOpen = false;
    }
    //</editor-fold>

    //<editor-fold desc="Scanning">

    /**
     * Scans for exxtractors in mDNS
     *
     * @param timeoutOnMilis  timeout time for the discovery service expresed as an integer in miliseconds.
     * @param user            User to authenticate if found a matching exxtractor
     * @param password        Password for the user to authenticate if found a matching exxtractor
     * @param responseHandler Response handler for this discovery service call.
     */
    public void scanNetworkForExxtractorsWithUserAndPassword(int timeoutOnMilis, String user, String password, AudioEverywhereResponseHandler responseHandler) {
        // Throws IllegalStateException before any network work if the context is null. The timeout
        // is converted by integer division, so any remainder under ONE_SECOND_ON_MILIS is dropped,
        // and a shorter timeout becomes 0 seconds.
        this.checkIfContextIsAssigned();
        //First check if we are actually connected to a supported lan to start scanning.
        if (NetworkHelper.isConnected(this.mContext, false)) {
            //Restart the current exxtractor address to force to scan again and find one that matches our requirements.
            this.mCurrentExxtractorAddress = null;

            //Specify the correct jmdns service handler class.
            JmdnsServiceHandler mJmdnsServiceHandler = new JmdnsServiceHandler(ManagerExxtractorConnection.EXXTRACTOR_API_MANAGER_APP, user, password);

            //Check if we have a previously initialized discovery service.
            if (this.mDiscoveryService == null) {
                //The discovery service counts its timeout in seconds.
                this.mDiscoveryService = new JmdnsService(this.mContext, timeoutOnMilis / Constants.ONE_SECOND_ON_MILIS, false, responseHandler);
                //Create new instance is to be on discovery state.
                this.mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyOnDiscovery;
            } else {
                //A previously initialized service takes this scan's timeout and gets into discovery state
                this.mDiscoveryService.setScanningTimeOut(timeoutOnMilis / Constants.ONE_SECOND_ON_MILIS);
                this.mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyOnDiscovery;
            }
            // Handler and response handler are replaced on every scan. A reused discovery service
            // therefore reports to this call's credentials and callback, not an earlier one's.
            this.mDiscoveryService.setHandler(mJmdnsServiceHandler);
            this.mDiscoveryService.setResponseHandler(responseHandler);
            //Start discovery with timeout
            this.mDiscoveryService.startDiscoveryService();
        } else {
            // With no network, no discovery is started. Any running scan is interrupted and the
            // failure is reported before this method returns.
            Log.i(LOG_TAG, "The network is unreachable at this moment");
            //If there isn't a network connection, restart everything, along with the state information.
            this.resetManagerState();

            //Set the manager state to currently idle.
            this.mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
            //Call the on failure callback.
            AudioEverywhereException exception = new AudioEverywhereException(AudioEverywhereException.ExceptionReason.UNREACHABLE_LAN);
            // UNREACHABLE_LAN is the reason the caller sees in this case.
            responseHandler.onFailure(exception);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Features shared by all exxtractor versions">
    //<editor-fold desc="Feature services">

    /**
     * Gets the neighborExxtractors information
     *
     * @param responseHandler Response handler for this method.
     */
    public void getNeighborsInformation(final AudioEverywhereResponseHandler<String[]> responseHandler) {
        // Each request pushes the automatic logout two hours past this call. The restart also sets
        // mSessionIsOpen to true before the request has any answer.
        this.restartActivityCounter();
        NeighborsWebService neighborsWebService = (NeighborsWebService) this.mServiceFactory.buildWebService
                ("http://" + this.mCurrentExxtractorAddress + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.NEIGHBORS, mCurrentApiVersion);
        neighborsWebService.getNeighborExxtractors(getCurrentUserToken(), new WebServiceResponseHandler<String[]>() {
            @Override
            public void handleSuccessfulResponse(String[] neighbors) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(neighbors);
                }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                if (responseHandler != null) {
                    AudioEverywhereException exception = new AudioEverywhereException(error);
                    responseHandler.onFailure(exception);
                }
            }
        });
    }

    /**
     * Gets the permissions of the authenticated user. (Empty if there is no user authenticated)
     *
     * @return A list with the user's permissions.
     */
    public List<User.UserPermissions> getCurrentUserPermission() {
        // With no user, a new empty list is returned on every call.
        return this.mCurrentUser != null ? this.mCurrentUser.getUserPermissions() : new ArrayList<User.UserPermissions>();
    }

    /**
     * Creates a new user in the server.
     *
     * @param userToCreate    The user object to create
     * @param responseHandler The response handler for this method.
     */
    public void createNewUser(User userToCreate, final AudioEverywhereResponseHandler<User> responseHandler) {
        this.restartActivityCounter();
        UserWebService userWebService = (UserWebService) mServiceFactory.buildWebService
                ("http://" + this.mCurrentExxtractorAddress + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.USER, mCurrentApiVersion);
        userWebService.createNewUser(this.getCurrentUserToken(), userToCreate, new WebServiceResponseHandler<User>() {
            @Override
            public void handleSuccessfulResponse(User object) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(object);
                }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                if (responseHandler != null) {
                    AudioEverywhereException e = new AudioEverywhereException(error);
                    responseHandler.onFailure(e);
                }
            }
        });
    }

    /**
     * Calls for an Exxtractor's reboot. Requires an address and uses the existing session (if any)
     *
     * @param ipAddressOfExxtractorToBeRebooted The exxtractor's ip address
     * @param responseHandler                   The response handler for this method.
     */
    public void rebootExxtractor(String ipAddressOfExxtractorToBeRebooted, final AudioEverywhereResponseHandler responseHandler) {
        // The request goes to the given address, not the current exxtractor, but it still carries
        // the current session's token and API version.
        this.restartActivityCounter();
        ServerActionsWebService serverActionsWebService = (ServerActionsWebService) mServiceFactory.buildWebService
                ("http://" + ipAddressOfExxtractorToBeRebooted + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.SERVICE_ACTIONS, mCurrentApiVersion);
        // The reboot is requested by sending a ServerState whose state is REBOOT.
        ServerState serverState = new ServerState();
        serverState.setState(ServerState.StateOfServer.REBOOT);
        serverActionsWebService.rebootExxtractor(getCurrentUserToken(), serverState, new WebServiceResponseHandler() {
            @Override
            public void handleSuccessfulResponse(Object object) {
                if (responseHandler != null) {
                    responseHandler.onSuccess();
                }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                if (responseHandler != null) {
                    AudioEverywhereException e = new AudioEverywhereException(error);
                    responseHandler.onFailure(e);
                }
            }
        });
    }

    /**
     * Call to get the logs from an exxtractor. Requires an address and uses the existing session (if any)
     *
     * @param ipAddressOfTargetExxtractor The exxtractor's ip address
     * @param responseHandler             The response handler for this method
     */
    public void getLogFromExxtractor(String ipAddressOfTargetExxtractor, final AudioEverywhereResponseHandler<LogFile> responseHandler) {
        this.restartActivityCounter();
        // As with reboot, the target address may differ from the connected box, but the current
        // token and API version are used.
        ServerActionsWebService serverActionsWebService = (ServerActionsWebService) mServiceFactory.buildWebService
                ("http://" + ipAddressOfTargetExxtractor + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.SERVICE_ACTIONS, mCurrentApiVersion);
        serverActionsWebService.getLogsFromExxtractor(getCurrentUserToken(), new WebServiceResponseHandler<LogFile>() {
            @Override
            public void handleSuccessfulResponse(LogFile object) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(object);
                }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                if (responseHandler != null) {
                    AudioEverywhereException e = new AudioEverywhereException(error);
                    responseHandler.onFailure(e);
                }
            }
        });
    }

    /**
     * Call to change a server's server configuration.
     *
     * @param ipAddressOfTargetServer      The other exxtractor's address
     * @param serverConfigInfoConfigToPush The configuration to apply to the target server
     * @param responseHandler              The response handler for this method.
     */
    public void updateServerConfiguration(String ipAddressOfTargetServer, ServerConfigInfo serverConfigInfoConfigToPush, final AudioEverywhereResponseHandler responseHandler) {
        this.restartActivityCounter();
        // The target server may differ from the connected one, and the current token is used for
        // it.
        ServerConfigWebService serverConfigWebService = (ServerConfigWebService) mServiceFactory.buildWebService
                ("http://" + ipAddressOfTargetServer + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.SERVER_CONFIG, mCurrentApiVersion);
        serverConfigWebService.setServerConfiguration(getCurrentUserToken(), serverConfigInfoConfigToPush, new WebServiceResponseHandler() {
            @Override
            public void handleSuccessfulResponse(Object object) {
                //Good. Raise event
                if (responseHandler != null) {
                    responseHandler.onSuccess();
                }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                if (responseHandler != null) {
                    AudioEverywhereException e = new AudioEverywhereException(error);
                    responseHandler.onFailure(e);
                }
            }
        });
    }

    /**
     * Call to get the current server configuration from an exxtractor.
     *
     * @param ipAddressOfTargetExxtractor    The other exxtractor's address
     * @param exxtractorConfigurationHandler The response handler for this method.
     */
    public void getServerConfiguration(String ipAddressOfTargetExxtractor, final AudioEverywhereResponseHandler<ServerConfigInfo> exxtractorConfigurationHandler) {
        this.restartActivityCounter();
        ServerConfigWebService serverConfigWebService = (ServerConfigWebService) mServiceFactory.buildWebService
                ("http://" + ipAddressOfTargetExxtractor + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.SERVER_CONFIG, mCurrentApiVersion);
        serverConfigWebService.getServerConfiguration(getCurrentUserToken(), new WebServiceResponseHandler<ServerConfigInfo>() {
            @Override
            public void handleSuccessfulResponse(ServerConfigInfo serverConfigInfo) {
                if (exxtractorConfigurationHandler != null) {
                    exxtractorConfigurationHandler.onSuccess(serverConfigInfo);
                }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                if (exxtractorConfigurationHandler != null) {
                    AudioEverywhereException e = new AudioEverywhereException(error);
                    exxtractorConfigurationHandler.onFailure(e);
                }
            }
        });
    }

//</editor-fold>

    /**
     * Sends a local intent to the application to close the current session.
     */
    private void sendIntentToCloseSession() {
        // The flag is cleared before the broadcast, so receivers that call isSessionOpen see
        // false.
        this.mSessionIsOpen = false;
        // This action string must match the one in the filter in registerBroadcastReceiver, or
        // receivers never get the event.
        Intent intentToClose = new Intent("com.lanvanor.audioeverywhere.sessionClosed");
        // LocalBroadcastManager delivers only inside this process. Both sending and registration
        // go through the application context, so they reach the same manager instance.
        LocalBroadcastManager.getInstance(this.mContext.getApplicationContext()).sendBroadcast(intentToClose);
        Log.i(LOG_TAG, "Session closed due inactivity");
    }

    /**
     * Registers a receiver to the broadcast manager of this context
     *
     * @param toRegister An android's broadcast receiver object
     */
    public void registerBroadcastReceiver(BroadcastReceiver toRegister) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvanor.audioeverywhere.sessionClosed");
        // Receivers only get the session-closed action. Each one should be unregistered through
        // unregisterBroadcastReceiver with the same object.
        LocalBroadcastManager.getInstance(this.mContext.getApplicationContext()).registerReceiver(toRegister, filter);
    }

    /**
     * Unregisters a receiver to the broadcast manager of this context
     *
     * @param toUnregister An android's broadcast receiver object
     */
    public void unregisterBroadcastReceiver(BroadcastReceiver toUnregister) {
        LocalBroadcastManager.getInstance(this.mContext.getApplicationContext()).unregisterReceiver(toUnregister);
    }

    /**
     * private method to restart the counter.
     */
    private void restartActivityCounter() {
        // Stopping first leaves at most one pending logout. postDelayed alone would queue a second
        // one alongside the old deadline.
        this.stopActivityCounter();
        this.startActivityCounter();
    }

    /**
     * Private method to stop the inactivity counter
     */
    private void stopActivityCounter() {
        Log.i(LOG_TAG, "Stopping activity counter");
        // This removes every pending post of the logout runnable, whether or not one exists.
        this.mUiHandler.removeCallbacks(this.mLogoutRequest);
    }

    /**
     * Private method to start the inactivity counter.
     */
    private void startActivityCounter() {
        Log.i(LOG_TAG, "starting activity counter");
        // Posting and setting the flag together means mSessionIsOpen is true whenever a logout is
        // scheduled by this method.
        this.mUiHandler.postDelayed(this.mLogoutRequest, ManagerExxtractorConnection.INACTIVITY_PERIOD_MILIS);
        this.mSessionIsOpen = true;
    }
    //</editor-fold>

    /**
     * Resets the information of the current exxtractor and on what state the manager was in.
     */
    private void resetManagerState() {
        //Present actions based on the previous connection state.
        if (this.mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyOnDiscovery) {
            // In discovery state mDiscoveryService is non-null, because the scan creates it before
            // setting that state. Other states leave discovery untouched.
            this.mDiscoveryService.interruptScanning(false);
        }
        if (this.mCurrentManagerState == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling) {
            this.mDiscoveryService.interruptScanning(false);
        }

        //Restart the current client exxtractor information.
        this.mCurrentExxtractorAddress = null;
        // The user and API version are kept here; only the box identity and the state are reset.
        this.mCurrentExxtractorVersion = null;

        //Current connection state, from an enum.
        this.mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
    }

    /**
     * Handles to program to react in case of a jmdns discovery timeout
     */
    private void handleDiscoveryServiceTimeout() {
        // If the network has dropped, the state is left as it is and scanning is not interrupted
        // here.
        if (NetworkHelper.isConnected(this.mContext, false)) {
            this.mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyIdle;
            //Send interrupt to notify the discovery service responders.
            this.mDiscoveryService.interruptScanning(true);
        }
    }

    /**
     * Sets the current client exxtractor data.
     *
     * @param address Current client exxtractor address
     * @param version Current client exxtractor version
     */
    private void setClientExxtractor(String address, String version) {
        // A new box replaces any earlier address and version, along with the API version, feature
        // helper and channel manager built from them.
        this.mCurrentExxtractorAddress = address;
        this.mCurrentExxtractorVersion = version;
        this.mCurrentApiVersion = mVersionHelper.getApiVersionFromBoxVersion(this.mCurrentExxtractorVersion);
        Log.d(LOG_TAG, "Updated the client exxtractor with: |" + address + "| -> |" + version + "|");
        // The state becomes CurrentlyConnected once the box is chosen, before authentication has
        // answered.
        this.mCurrentManagerState = StateChangeInformation.ManagerState.CurrentlyConnected;
        this.mCurrentApiVersion = this.mVersionHelper.getApiVersionFromBoxVersion(version);
        this.mCurrentFeatureHelper = new FeaturesHelper(mCurrentApiVersion);
        // A new ChannelManager is created for each chosen box, and the earlier one is no longer
        // referenced.
        this.mChannelManager = new ChannelManager(false);
        this.mChannelManager.setContext(this.mContext);
    }

    /**
     * Handler for the jmdns service callback methods.
     */
    public class JmdnsServiceHandler implements JmdnsService.JmdnsServiceHandler {
        private String targetVersion;
        private String username;
        private String password;

        /**
         * Constructor for the Jmdns Service Handler
         *
         * @param matchVersion A string with the minimum version this jmdns service will be looking for.
         * @param username     A string with the username to authenticate if it matches the version
         * @param password     A string with the password to authenticate if it matches the version
         */
        public JmdnsServiceHandler(String matchVersion, String username, String password) {
            this.targetVersion = matchVersion;
            this.username = username;
            this.password = password;
        }

        /**
         * Called when a jmdns service is removed from the network.
         *
         * @param name     A string with the jmdns service name
         * @param mdnsInfo A service info object, contains the rest of the needed information.
         */
        @Override
        public void handleRemovedService(String name, ServiceInfo mdnsInfo) {
            //Little to nothing to do here for Exxtractor Manager
        }

        /**
         * This methods gets called whenever there is an Exxtractor in the network.
         *
         * @param name            Exxtractor device's name
         * @param mdnsInfo        An Exxtractor dns service info object, containing all the relevant information
         * @param responseHandler A response handler to allow the UI react to discovery events
         * @return A boolean indicating if this service info matches our requirements.
         */
        @Override
        public boolean handleResolvedService(String name, ServiceInfo mdnsInfo, AudioEverywhereResponseHandler responseHandler) {
            boolean wasUseful = false;
            // Only the first IPv4 address is used. Services with no IPv4 address are ignored and
            // reported as not useful.
            if (mdnsInfo != null && mdnsInfo.getInet4Addresses() != null && mdnsInfo.getInet4Addresses().length > 0) {
                String potentialAddress = mdnsInfo.getInet4Addresses()[0].getHostAddress();
                // A service without a "version" property is compared as "Unknown". Whether that
                // passes depends on isVersionGreaterOrEqualThan.
                String potentialVersion = "Unknown";
                if (mdnsInfo.getPropertyString("version") != null) {
                    potentialVersion = mdnsInfo.getPropertyString("version");
                }
                //Check if there isn't an address already and if the version matches our requirements
                if (ManagerExxtractorConnection.this.mCurrentExxtractorAddress == null && this.targetVersion != null && ManagerExxtractorConnection.this.mVersionHelper.isVersionGreaterOrEqualThan(potentialVersion, this.targetVersion)) {
                    //If all is good, then add the exxtractor's data to the current exxtractor property.
                    ManagerExxtractorConnection.this.setClientExxtractor(potentialAddress, potentialVersion);
                    // setClientExxtractor has just set the address, so later resolved services
                    // fail the null check. The first matching box wins until the next scan clears
                    // the address.
                    ManagerExxtractorConnection.this.authenticateUserAndPasswordWithCurrentExxtractor(this.username, this.password, responseHandler);
                    // true tells the discovery service that this service matched.
                    wasUseful = true;
                }
            }
            return wasUseful;
        }

        /**
         * This method gets called when the discovery service has ended due a timeout.
         */
        @Override
        public void handleJmdnsTimeout() {
            ManagerExxtractorConnection.this.handleDiscoveryServiceTimeout();
        }

        /**
         * Is a callback if this specific jmdns has canonical name.
         */
        @Override
        public void setTargetCanonicalName(String canonicalName) {
        }
    }

    /**
     * Remembers the previously connected target server. Currently does nothing.
     */
    public void saveLastConnectedServer(String targetVenueServer) {

    }

    /**
     * Loads the previously connected target server. Currently not implemented.
     *
     * @return Always null.
     */
    public String loadLastConnectedServer() {

        return null;
    }

    private void authenticateUserAndPasswordWithCurrentExxtractor(String username, String password, final AudioEverywhereResponseHandler responseHandler) {
        EncryptionHelper encHelper = new EncryptionHelper(this.mContext.getApplicationContext());
        // The password is encrypted and Base64-encoded without line breaks. It is then joined with
        // the username as "user:encrypted" and encoded again for the Basic header.
        byte[] encryptedPassBytes = encHelper.encrypt(password);
        String encryptedPasswordB64 = Base64.encodeToString(encryptedPassBytes, Base64.NO_WRAP);

        //Generate the Authentication header
        String userPassword = username + ":" + encryptedPasswordB64;
        // NO_WRAP keeps the header value on a single line, because a line break inside an HTTP
        // header value would split it. getBytes uses the platform default charset.
        String authenticationHeader = "Basic " + Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP);

        //Get the authentication service and call the correct method for a web service call.
        AuthenticationWebService authenticationWebService = (AuthenticationWebService) this.mServiceFactory.buildWebService
                ("http://" + this.mCurrentExxtractorAddress + ":8000", ExxtractorWebServiceFactory.ExxtractorWebServiceType.AUTHENTICATION, mCurrentApiVersion);
        authenticationWebService.loginUserWithAuthenticationHeader(authenticationHeader, new WebServiceResponseHandler<User>() {
            @Override
            public void handleSuccessfulResponse(User result) {
                // A login only counts when the token is non-null and non-empty and the level is
                // present. Otherwise the caller gets a failure and mCurrentUser keeps its previous
                // value.
                boolean isTokenPresent = result.getToken() != null && !result.getToken().isEmpty() ? true : false;
                boolean isLevelPresent = result.getLevel() != null ? true : false;
                if (isTokenPresent && isLevelPresent) {
                    ManagerExxtractorConnection.this.mCurrentUser = result;
                    if (responseHandler != null) {
                        ManagerExxtractorConnection.this.startActivityCounter();
                        responseHandler.onSuccess();
                    }
                } else {
                    if (responseHandler != null) {
                        responseHandler.onFailure(new AudioEverywhereException());
                    }
                }
            }

            @Override
            public void handleFailureResponse(ServiceException error) {
                if (responseHandler != null) {
                    // The service error is wrapped so callers only deal with
                    // AudioEverywhereException.
                    AudioEverywhereException exception = new AudioEverywhereException(error);
                    responseHandler.onFailure(exception);
                }
            }
        });
    }

    /**
     * This is a convenience method that checks if the used context was successfully defined
     */
    private void checkIfContextIsAssigned() {
        // Only scanning calls this check. The other requests use mContext or the injected services
        // without it.
        if (this.mContext == null) {
            throw new IllegalStateException("A context must be assigned for this class to work");
        }
    }
}
