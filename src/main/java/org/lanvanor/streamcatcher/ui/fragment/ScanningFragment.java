/*
 * Drives the waiting screen shown while the app finds a server, either by connecting to a host
 * named in the arguments or by scanning the network. Both use a 30-second timeout. Each onResume
 * registers a broadcast receiver and then either returns to server selection, restores the
 * countdown view or starts a new attempt through restartRescan, depending on stored flags and
 * whether the orientation changed. The receiver starts the countdown when the scan service reports
 * it has started. Success leads to an ad or the channel list; failures show an error, retry, or
 * return to server selection.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper;
import org.lanvanor.streamcatcher.ui.Constants;
import org.lanvanor.streamcatcher.ui.helpers.CustomSpinner;

public class ScanningFragment extends MainFragment {

    private HoloCircularProgressBar mProgressBar;
    private TextView mCounterLabel;

    /**
     * True from the scan-started broadcast until showLoadingIndicator or restartScanning clears
     * it; it decides whether a resumed screen shows the countdown.
     */
    private boolean mCounterHasStarted;
    private boolean mHandlerCalledForRotation;
    private CountDownTimer mCountDownTimer;
    private BroadcastReceiver mScanningBroadcastReceiver;

    private static final String LOG_TAG = "ScanningFragment";
    private Button mRestartScanningButton;
    private Button mBackToSelectionButton;
    private CustomSpinner mLoadingIndicator;
    private boolean mRestartScanningButtonShow;
    /**
     * Set by checkCurrentDeviceOrientation on each onResume; true when the orientation differs
     * from the one last recorded.
     */
    private boolean mDeviceWasRotated;
    private boolean mDeviceIsPortrait;
    /**
     * Last countdown text, so a resume after rotation can put the same number back on the label.
     */
    private String mCurrentCounterText;
    /**
     * True from onResume until onPause or onStop; showErrorOnScreen only shows an error while it
     * is set.
     */
    private boolean fragmentIsActive;
    /**
     * Starts from the showError argument and can be set again in onStop; when true, the next
     * onResume goes back to server selection.
     */
    private boolean mShowErrorOnResume;
    private boolean mAutomaticScan;
    /**
     * Host to connect to directly; null means scan the network. Both failure handlers null it, so
     * any later attempt scans instead.
     */
    private String mTargetServer;
    private Boolean mHasInternet;
    @Inject ExxtractorConnectionFacade mConnectionFacade;
    @Inject NetworkingHelper mNetworkingHelper;

    /**
     * Used both as the countdown length and as the timeout handed to the facade's connect and scan
     * calls.
     */
    private static final int SCANNING_TIMEOUT_IN_SECONDS = 30;

    public ScanningFragment() {
        // Required empty public constructor
    }

    @Override
    public void reconfigureActionBar() {
        applyThemeOnActionBarAndResourceImage(R.drawable.ic_menu, ContextCompat.getColor(getActivity(), R.color.appBackground));
        changeStatusBarName(getString(R.string.scan_venue_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin manager is reset before the action bar is themed with the app background color.
        mSkinManager.resetSkin();
        mDeviceIsPortrait = deviceIsPortrait();
        applyThemeOnActionBarAndResourceImage(R.drawable.ic_menu, ContextCompat.getColor(getActivity(), R.color.appBackground));
        showActionBar();
        mCounterHasStarted = false;
        mRestartScanningButtonShow = false;
        // Counts down 30 000 ms, ticking every Constants.ONE_SECOND_ON_MILIS; it is only started
        // by the scan-started broadcast.
        mCountDownTimer = new CountDownTimer(SCANNING_TIMEOUT_IN_SECONDS * 1000, Constants.ONE_SECOND_ON_MILIS) {

            public void onTick(long millisUntilFinished) {
                // The long division truncates before the float conversion: 29 400 ms gives 29, so
                // the bar shows 29 / 30 ≈ 0.967 and the label shows 29.
                float secondsUntilFinished = millisUntilFinished / 1000;
                float percentage = secondsUntilFinished / SCANNING_TIMEOUT_IN_SECONDS;
                mProgressBar.setProgress(percentage);
                mCurrentCounterText = String.valueOf((int)secondsUntilFinished);
                mCounterLabel.setText(mCurrentCounterText);
            }

            public void onFinish() { }

        };
        mDeviceWasRotated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the loading layout and caches its views; the later methods rely on these fields
        // being set.
        View toRender = inflater.inflate(R.layout.loading_screen, container, false);
        mProgressBar = (HoloCircularProgressBar) toRender.findViewById(R.id.loadingSpinner);
        mCounterLabel = (TextView) toRender.findViewById(R.id.contDownLabel);
        mRestartScanningButton = (Button) toRender.findViewById(R.id.restartScanning);
        mBackToSelectionButton = (Button) toRender.findViewById(R.id.cancelScanning);
        mLoadingIndicator = (CustomSpinner)toRender.findViewById(R.id.loadingServiceIndicator);
        mLoadingIndicator.setColorForSpinner(getResources().getColor(android.R.color.black));
        setupButtons();

        // Runs the internet check off the main thread; the result lands in mHasInternet, which
        // stays null until then.
        new InternetCheckerTask().execute();

        // The fragment must be created with an arguments bundle. Missing keys default to no
        // pending error, a non-automatic scan and no target server.
        mShowErrorOnResume = getArguments().getBoolean("showError", false);
        mAutomaticScan = getArguments().getBoolean("automaticScan", false);
        mTargetServer = getArguments().getString("targetServer", null);

        return toRender;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run before the branches below, which all depend on mDeviceWasRotated.
        checkCurrentDeviceOrientation();
        fragmentIsActive = true;
        // Registered on every resume and unregistered in onStop, so the receiver is live only from
        // resume to stop.
        configureScanningMessageReceiver();
        // A pending error, from the arguments or from onStop, sends the user back to server
        // selection and is then consumed.
        if (mShowErrorOnResume) {
            restartScanning();
            mShowErrorOnResume = false;
        }
        else if (mDeviceWasRotated && !mHandlerCalledForRotation) {
            if (mCounterHasStarted) {
                mCounterLabel.setVisibility(View.VISIBLE);
                mLoadingIndicator.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mCounterLabel.setText(mCurrentCounterText);
            }
            else {
                if (mRestartScanningButtonShow) {
                    restartScanning();
                }
                else {
                    // Automatic scans start over instead of waiting on the earlier attempt.
                    if (mAutomaticScan) {
                        restartRescan();
                    }
                    else {
                        mCounterLabel.setVisibility(View.GONE);
                        showLoadingIndicator();
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
        else {
            // Any other resume, including the first, starts a new connect or scan attempt.
            restartRescan();
        }
        reconfigureActionBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentIsActive = false;
        // A pause caused by rotation leaves the scan running so the resumed screen can keep
        // following it.
        if (!mDeviceWasRotated) {
            mConnectionFacade.pauseScan();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentIsActive = false;
        // Leaving without rotation marks the screen so the next resume returns to server
        // selection. After a rotation, that happens only if the inherited mErrorIsOnDisplay flag
        // shows an error was on screen.
        if (!mDeviceWasRotated) {
            mShowErrorOnResume = true;
        }
        else {
            if (mErrorIsOnDisplay) {
                mShowErrorOnResume = true;
            }
        }
        mConnectionFacade.unregisterBroadcastReceiver(mScanningBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen is left, whichever way; its countdown must not keep ticking.
        mCountDownTimer.cancel();
    }

    private void configureScanningMessageReceiver() {
        // Built once and reused across resumes, so the register in onResume and the unregister in
        // onStop refer to the same object.
        if (mScanningBroadcastReceiver == null) {
            mScanningBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the scan-started action is handled. It swaps the spinner for the
                    // countdown, resets the label to 30 and starts the timer.
                    if (intent.getAction().equals("com.lanvanor.audioeverywhere.scanServiceStarted")) {
                        mLoadingIndicator.setVisibility(View.GONE);
                        mCounterLabel.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mCounterLabel.setText(String.valueOf(SCANNING_TIMEOUT_IN_SECONDS));
                        mCounterHasStarted = true;
                        mCountDownTimer.start();
                    }
                }
            };
        }

        mConnectionFacade.registerBroadcastReceiver(mScanningBroadcastReceiver);
    }

    private void setupButtons() {

        mRestartScanningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartRescan();
            }
        });

        mBackToSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(LOG_TAG,"Cancelling scanning per user request.");
                // The manager is torn down only while discovering or connected and polling. In any
                // other state the user simply returns to server selection.
                if (mConnectionFacade.getCurrentManagerState() == StateChangeInformation.ManagerState.CurrentlyOnDiscovery
                        || mConnectionFacade.getCurrentManagerState() == StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling){
                    mConnectionFacade.destroyManager();
                    mConnectionFacade.pauseScan();
                }
                startServerSelectionFragment();
            }
        });
    }

    /**
     * Resets the screen to the spinner and clears the error flags. It then starts a direct
     * connection when mTargetServer is set, or a network scan otherwise; both report to the same
     * handler.
     */
    private void restartRescan() {
        mShowErrorOnResume = false;
        mHandlerCalledForRotation = false;
        mRestartScanningButton.setVisibility(View.GONE);
        showLoadingIndicator();
        mCounterLabel.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mErrorIsOnDisplay = false;

        AudioEverywhereResponseHandler connectionResponseHandler = new AudioEverywhereResponseHandler() {
            @Override
            public void onSuccess() {
                // Channel synchronization starts before the location check, so it runs whether or
                // not location is enabled.
                startChannelSynchronization();

                if (mConnectionFacade.isLocationEnabled()) {
                    // getDeviceType tells the facade whether the screen counts as a phone or a
                    // tablet layout.
                    mConnectionFacade.updateExtractorLocation(getDeviceType(), new AudioEverywhereResponseHandler<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            startDiscoveredVenueFragmentWithLocation(location);
                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(AudioEverywhereException exception) {
                            // Clearing the history and the target means the next attempt scans
                            // rather than reconnecting to the same host.
                            mConnectionFacade.clearConnectionHistory();
                            mTargetServer = null;
                            switch (exception.getReason()) {
                                // An invalid partner stops the manager and the scan, leaves the
                                // screen and shows the store link taken from the facade's current
                                // location.
                                case INVALID_PARTNER:
                                    restartScanning();
                                    mConnectionFacade.destroyManager();
                                    mConnectionFacade.pauseScan();
                                    showInvalidPartnerError(mConnectionFacade.getLocation().getVenueDetail().getAppStoreUrl());
                                    break;
                                case INVALID_LOCATION:
                                    restartScanning();
                                    showExxtractorError();
                                    break;
                                // A remote connection attempt is ignored: no error and no
                                // navigation.
                                case REMOTE_CONNECTION_ATTEMPT:
                                    break;
                                default:
                                    showErrorOnScreen();
                                    break;
                            }
                        }

                    });
                }
                else {
                    showDisabledFeaturesAlert();
                    startChannelList();
                }
            }

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(AudioEverywhereException exception) {
                mConnectionFacade.clearConnectionHistory();
                mTargetServer = null;

                // No rotation shows the error. After a rotation, an error is also shown if the
                // countdown had started or the LAN was unreachable. A failure after rotation but
                // before the countdown began calls restartRescan again at once, and can repeat
                // while such failures continue.
                if (!mDeviceWasRotated) {
                    showErrorOnScreen();
                }
                else if (mCounterHasStarted || exception.getReason() == AudioEverywhereException.ExceptionReason.UNREACHABLE_LAN) {
                    showErrorOnScreen();
                }
                else {
                    restartRescan();
                }
            }
        };

        if (mTargetServer != null) {
            mConnectionFacade.connectToServer(mTargetServer, SCANNING_TIMEOUT_IN_SECONDS, connectionResponseHandler);
        }
        else {
            mConnectionFacade.scanNetworkForExxtractors(SCANNING_TIMEOUT_IN_SECONDS, connectionResponseHandler);
        }

    }

    /**
     * The skin manager gets the location first, so the action bar takes its primary color before
     * either screen opens.
     */
    private void startDiscoveredVenueFragmentWithLocation(Location location) {
        mSkinManager.setCurrentLocation(location);

        applyThemeOnActionBarAndResourceImage(R.drawable.ic_menu, mSkinManager.getPrimaryColor());

        // An ad is shown only when present and valid; otherwise the user goes straight to the
        // channel list.
        if (location.getCurrentAd() != null && location.getCurrentAd().isValid()) {
            startAdWithLocation(location);
        }
        else {
            startChannelList();
        }
    }

    /**
     * Also clears the countdown and restart-button flags, so a later resume treats the screen as
     * waiting for the scan to start.
     */
    private void showLoadingIndicator() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mCounterHasStarted = false;
        mRestartScanningButtonShow = false;
    }

    private class InternetCheckerTask extends AsyncTask<Void,Void,Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return mNetworkingHelper.hasInternetAccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mHasInternet = result;
        }
    }

    private void showDisabledFeaturesAlert() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle("Disabled features");
        alertBuilder.setMessage("Some of the features are incompatible with this venue and will be disabled.");
        // Not cancelable, so the alert closes only through its button.
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog errorAlert = alertBuilder.create();
        errorAlert.show();
    }

    private void checkCurrentDeviceOrientation() {
        boolean isPortrait = true;
        Configuration config = getResources().getConfiguration();
        if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = false;
        }

        // XOR is true only when the orientation changed since it was last recorded. For example,
        // portrait saved (true) and landscape now (false) gives true ^ false = true.
        mDeviceWasRotated = mDeviceIsPortrait ^ isPortrait;
        mDeviceIsPortrait = isPortrait;
    }

    private void showErrorOnScreen() {
        // Shows nothing unless the screen is active, no error is already showing and the scanning
        // service is not cleaning up, so back-to-back failures give one alert.
        if (fragmentIsActive && !mErrorIsOnDisplay && !mConnectionFacade.isScanningServiceCleaning()) {
            mCountDownTimer.cancel();
            showWifiError();
            restartScanning();
        }
    }

    private void restartScanning() {
        // Stops the countdown and returns to server selection; the connection itself is not
        // touched here.
        mCountDownTimer.cancel();
        mCounterHasStarted = false;
        startServerSelectionFragment();
    }

    private int getDeviceType() {
        // Masks screenLayout down to its size bits; large and extra-large both count as a tablet.
        boolean large = ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean xlarge = ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // 2 for normal screens, 3 for large and extra-large screens
        int deviceType = Location.PHONE;
        if (large || xlarge) {
            deviceType = Location.TABLET;
        }
        return deviceType;
    }

    private boolean deviceIsPortrait() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
