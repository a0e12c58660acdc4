package org.lanvanor.streamcatcher.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.Constants;

/**
 * Settings screen that switches playback between mono and stereo, with a 10 s window between
 * applied changes, and disconnects from the Exxtractor on user confirmation.
 */
public class SettingsFragment extends MainFragment
{
    /**
     * Time frame to wait between different stereo configurations.
     * Beyond this time span the configuration can be changed again.
     */
    private static final int MINIMUM_WAITING_BETWEEN_STEREO_CONFIGURATION_SWITCH = 10 * 1000;

    /**
     * Amount of seconds we want to wait before taking into effect the last setting of
     * configuration to be played in mono or in stereo.
     */
    private static final int WAITING_BETWEEN_STEREO_SETTING_CHANGE_IN_SECONDS = 10;

    /**
     * Last timestamp when the user changed the stereo setting, we use this to track when
     * the last time that was made
     */
    private long lastStereoConfigurationSwitch = 0;

    /**
     * Flag telling whether changes of the stereo setting are currently blocked
     */
    private static boolean isSettingsChangedBlocked = false;

    @Inject
    ExxtractorConnectionFacade mConnectionFacade;

    /**
     * UI reference to the disconnect button
     */
    private Button mDisconnectButton;

    /**
     * Countdown that hides the waiting message and lifts the block; it ends with the view.
     */
    private CountDownTimer mCountDownTimer;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AudioEverywhereApplication.getObjectGraph().inject(this);
    	
        View toReturn = inflater.inflate(R.layout.settings_fragment, container, false);

        final Switch stereoSwitch = (Switch) toReturn.findViewById(R.id.stereoSwitch);
        final TextView messageView = (TextView) toReturn.findViewById(R.id.stereoSettingWaitMessage);
        final LinearLayout waitingLayout = (LinearLayout) toReturn.findViewById(R.id.waitingLayout);
        final int settingHeight = waitingLayout.getHeight();

        // The preferences file is private. The key must match the one written when a change
        // is applied; if nothing is stored yet, the resource default is used.
        SharedPreferences preferences = getActivity().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

        boolean shouldPlayInStereo = preferences.getBoolean("ShouldPlayInStereo", getResources().getBoolean(R.bool.playInStereoDefaultValue));

        // The stored state is set before the listener is attached, so restoring it never triggers
        // a playback restart.
        stereoSwitch.setChecked(shouldPlayInStereo);

        stereoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSettingsChangedBlocked) {
                    stereoSwitch.setChecked(!isChecked);
                } else {
                    /**
                     * If we've switched too fast between different stereo configurations, we should
                     * ignore this change and wait for a few seconds after the last change.
                     */
                    final long currentTimeMillis = System.currentTimeMillis();
                    // lastStereoConfigurationSwitch starts at 0, so the first change in a fragment
                    // instance is always accepted. It is an instance field, so a new fragment
                    // instance starts a fresh window.
                    final long timeDiff = currentTimeMillis - lastStereoConfigurationSwitch;
                    // Changes inside the window are reverted and do not move
                    // lastStereoConfigurationSwitch, so the window still counts from the last
                    // applied change. timeDiff / 1000 is long division that truncates before
                    // Math.round; timeDiff 3700 gives 3, so the message says 7 s. Within the
                    // window the result is always 1 to 10.
                    if (timeDiff < MINIMUM_WAITING_BETWEEN_STEREO_CONFIGURATION_SWITCH) {
                        /**
                         * Cancel the switch in preferences.
                         */
                        stereoSwitch.setChecked(!isChecked);
                        isSettingsChangedBlocked = true;

                        /**
                         * Calculate seconds to wait in purpose of giving user feedback, subtracting
                         * the seconds between the last change in settings and the current one made
                         * now.
                         */
                        final int waitingTimeInSeconds = WAITING_BETWEEN_STEREO_SETTING_CHANGE_IN_SECONDS - Math.round(timeDiff / 1000);

                        /**
                         * Display Message to the user, asking him to wait
                         */
                        messageView.setText(String.format(getString(R.string.cancelingChangeMessage), waitingTimeInSeconds));
                        // The waiting area doubles the height captured when the view was created;
                        // onFinish restores it.
                        waitingLayout.setMinimumHeight(settingHeight * 2);
                        waitingLayout.setVisibility(View.VISIBLE);

                        /**
                         * Configure CountDowntimer in order to hide the message once we're done
                         * waiting
                         */
                        mCountDownTimer = new CountDownTimer(waitingTimeInSeconds * 1000, Constants.ONE_SECOND_ON_MILIS) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division truncates, so 6999 ms left is shown as 6.
                                messageView.setText(String.format(getString(R.string.cancelingChangeMessage), millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                waitingLayout.setVisibility(View.GONE);
                                waitingLayout.setMinimumHeight(settingHeight);
                                isSettingsChangedBlocked = false;
                            }
                        };

                        /**
                         * Start waiting now
                         */
                        mCountDownTimer.start();
                    } else {
                        /**
                         * We have effectively waited enough, we're taking into consideration the
                         * settings requested by the user.
                         */
                        SharedPreferences preferences = getActivity().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

                        // commit() writes synchronously, so the stored value is in place before
                        // playback restarts with it. stereoSwitch.isChecked() equals isChecked
                        // here.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("ShouldPlayInStereo",
                                stereoSwitch.isChecked());
                        editor.commit();

                        /**
                         * Attempt to restart playback with this setup option.
                         */
                        mConnectionFacade.restartPlayback(stereoSwitch.isChecked());

                        /**
                         * Remember when the setting was last applied.
                         */
                        lastStereoConfigurationSwitch = currentTimeMillis;

                    }
                }
            }
        });

        mDisconnectButton = (Button) toReturn.findViewById(R.id.disconnectButton);
        // Applies the current skin to the button once; onResume re-skins it or greys it out.
        mSkinManager.updateAppButtonBackground(mDisconnectButton);
        mDisconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * Ask the user to confirm disconnecting his phone from the Exxtractor.
                 */

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.disconnectAlertTitle))
                        .setMessage(getString(R.string.disconnectMessage)).setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new
                                DialogInterface.OnClickListener() {
                                    // Disconnecting resets the skin, so the action bar is redrawn
                                    // with the new colours before returning to server selection.
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                        /**
                                         * Disconnect from the Exxtractor
                                         */
                                        mConnectionFacade.disconnect(StateChangeInformation.ChangeReason.DisconnectedByUser);

                                        /**
                                         * Redraw the controls
                                         */
                                        mSkinManager.resetSkin();
                                        reconfigureActionBar();

                                        /**
                                         * Start over with server selection
                                         */
                                        startServerSelectionFragment();

                                        // Disabled so a second confirmation cannot disconnect
                                        // again; onResume re-evaluates it from the connection
                                        // state.
                                        mDisconnectButton.setEnabled(false);
                                    }
                                })
                        .setNegativeButton(android.R.string.no, null)
                        .setOnCancelListener(null);

                builder.show();
            }
        });

        reconfigureActionBar();

        return toReturn;
    }

    @Override
    public void onResume()
    {
    	// The button's enabled state follows the live connection each time the fragment becomes
    	// visible.
    	super.onResume();

        changeStatusBarName(getString(R.string.settings_title));

        // adjust enabled state
        mDisconnectButton.setEnabled(mConnectionFacade.isConnected());

        if (mDisconnectButton.isEnabled())
        {
            mSkinManager.updateAppButtonBackground(mDisconnectButton);
        }
        else
        {
            // Assumes the button background is a GradientDrawable; any other drawable throws
            // ClassCastException here.
            GradientDrawable backgroundShape = (GradientDrawable) mDisconnectButton.getBackground();

            backgroundShape.setColor(getResources().getColor(R.color.app_palette_medium_gray));
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // A countdown still running would tick into a screen that is gone; cancelling it skips
        // its onFinish, so the block it holds is lifted here.
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
            isSettingsChangedBlocked = false;
        }
    }

    /**
     * Applies the skin's primary colour to the menu icon and restores the settings title.
     */
    @Override
    public void reconfigureActionBar()
    {
        applyThemeOnActionBarAndResourceImage(R.drawable.ic_menu, mSkinManager.getPrimaryColor());

        changeStatusBarName(getString(R.string.settings_title));
    }
}
