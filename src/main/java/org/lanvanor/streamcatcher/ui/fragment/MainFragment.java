package org.lanvanor.streamcatcher.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.Location;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.helpers.AudioPlayer;
import org.lanvanor.streamcatcher.ui.helpers.FragmentTransitioner;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;
import org.lanvanor.streamcatcher.ui.helpers.UISkinner;

/**
 * Base fragment for the application's main screens.
 * Fragment transitions are done through the {@link #mCurrentTransitioner}, which is the parent activity.
 */
public abstract class MainFragment extends Fragment{
    /**
     * Base for the main screens: it requires the host activity to implement both UISkinner and
     * FragmentTransitioner and keeps at most one error dialog at a time.
     */
    private static String LOG_TAG = "MainFragment";
    @Inject SkinManager mSkinManager;
    //These two variables hold the parent activity. Its capabilities are exposed through Java Interfaces
    UISkinner mCurrentSkinner;
    protected FragmentTransitioner mCurrentTransitioner;

    /**
     * This variable is used to represent if the current view has an Alert that needs to be dismissed
     */
    protected boolean mErrorIsOnDisplay;
    AlertDialog mCurrentDialog;

    /**
     * This boolean is used to say when the fragment is active or not.
     */
    protected boolean mIsFragmentActive;

    /**
     * This is the player to be used for audio playback.
     */
    protected AudioPlayer currentAudioPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as the player outlive the
        // activity; mCurrentDialog, which belongs to the activity, is dropped in onDetach.
        setRetainInstance(true);
        ObjectGraph graph = AudioEverywhereApplication.getObjectGraph();
        graph.inject(this);
        mIsFragmentActive = true;
        // getActivity() is non null here because onAttach always runs before onCreate.
        getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.appBackground));
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsFragmentActive = true;
        if(mCurrentDialog!= null){
            // A dialog dismissed in onStop but never confirmed is shown again when the fragment
            // returns to the same activity.
            mCurrentDialog.show();
        }
        // Subclasses choose through allowsNavigationMenu whether the host's menu is enabled.
        mCurrentTransitioner.setNavigationMenuEnabled(allowsNavigationMenu());
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onStop() {
        super.onStop();
        mIsFragmentActive = false;
        if(mCurrentDialog != null && !isRemoving()) {
            // Dismissing the dialog here avoids leaking its window when the activity stops; the
            // flag is cleared so a new error can still be shown. A screen being replaced leaves
            // its dialog up, so an error stays in view over the screen that follows.
            mCurrentDialog.dismiss();
            mErrorIsOnDisplay = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog belongs to the activity being left; a retained fragment must not show it
        // again over the next one.
        mCurrentDialog = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast during attach so that a wrong host is caught before any skinner or
        // transitioner call.
        if(activity instanceof UISkinner) {
            mCurrentSkinner = (UISkinner) activity;
        }
        else{
            throw new IllegalStateException("Activity needs to implement the UISkin Protocol");
        }
        if(activity instanceof FragmentTransitioner){
            mCurrentTransitioner= (FragmentTransitioner) activity;
        }
        else{
            throw new IllegalStateException("Activity needs to implement the UISkin Protocol");
        }
    }
    public boolean isFragmentActive() {
        return mIsFragmentActive;
    }

    /**
     * Hides the action bar through the parent activity.
     */
    public void hideActionBar(){
        mCurrentSkinner.hideActionBar();
    }

    /**
     * Shows the action bar through the parent activity.
     */
    public void showActionBar(){
        mCurrentSkinner.showActionBar();
    }

    /**
     * Applies the given skin to the action bar through the parent activity.
     */
    public void applyThemeOnActionBarAndResourceImage(int drawableId, int color){
        mCurrentSkinner.configureActionBarWithSkin(drawableId,color);
    }

    /**
     * Sets the action bar title through the parent activity.
     */
    public void changeStatusBarName(String name){
        mCurrentSkinner.setActionBarTitle(name);
    }

    /**
     * Method used to load an Ad on the device
     * @param locationToUse the triggered Ad
     */
    public void startAdWithLocation(Location locationToUse){
        mCurrentTransitioner.startAdFragmentWithLocation(locationToUse);
    }

    /**
     * Method used to change to the current Radio Channel list
     */
    public void startChannelList(){
        mCurrentTransitioner.startChanelListFragment();
    }

    /**
     * Method used to show exxtractor help information.
     */
    public void startHelp(){
        mCurrentTransitioner.startHelpFragment();
    }

    /**
     * Used for loading up remote button contents.
     * @param clickedCustomButton the current being clicked
     */
    public void startButtonDetailWithContentButton(CustomButton clickedCustomButton) {
        mCurrentTransitioner.startDetailFragmentWithContent(clickedCustomButton);
    }

    /**
     * Tells the transitioner to make the scanning fragment appear on the device
     */
    public void startScanningFragment() {
        mCurrentTransitioner.startScanningFragment();
    }

    /**
     * Tells the transitioner to make the scanning fragment appear on the device
     * @param withErrorShown whether the scanning fragment starts with an error shown
     * @param withAutomaticScan whether the scanning fragment scans automatically
     */
    public void startScanningFragment(boolean withErrorShown,boolean withAutomaticScan) {
        mCurrentTransitioner.startScanningFragment(withErrorShown,withAutomaticScan);
    }

    public void startScanningFragment(String targetServer, boolean withErrorShown, boolean withAutomaticScan) {
        mCurrentTransitioner.startScanningFragment(targetServer,withErrorShown,withAutomaticScan);
    }

    /**
     * Used to show the user preference list in the case of having multiple exxtractors in the zone
     */
    public void startServerSelectionFragment() {
        mCurrentTransitioner.startSelectionFragment();
    }

    public void startChannelSynchronization() {
        mCurrentTransitioner.startChannelSync();
    }

    /**
     * This method is part of the process to swap fragments.
     */
    public void loadPreviousFragment(){
        mCurrentTransitioner.loadPreviousFragment();
    }


    /************* FRAGMENT ERROR HANDLING ********************/


    /**
     * Reconfigures the action bar for this fragment.
     */
    public abstract void reconfigureActionBar();

    /**
     * Closing an error dialog with Back or a touch outside clears it, as its button does.
     */
    private final DialogInterface.OnCancelListener mErrorDialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mErrorIsOnDisplay = false;
            mCurrentDialog = null;
        }
    };

    /**
     * Used to show the WIFI Error Dialog for when no WIFI is present.
     */
    
    public void showWifiError(){
        // The flag stops a second error dialog from stacking over one already open.
        if(!mErrorIsOnDisplay){
            mErrorIsOnDisplay = true;
            Log.i(LOG_TAG,"showWifiError");
            mCurrentDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.scanningWiFiErrorTitle))
                    .setMessage(getString(R.string.scanningWifiMessage))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mErrorIsOnDisplay = false;
                            // Clearing the dialog stops onResume from showing it again.
                            mCurrentDialog = null;
                        }
                    })
                    .setOnCancelListener(mErrorDialogCancelListener)
                    .show();
        }
    }

    /**
     * Shows an Error Dialog in the case of the exxtractor is not allowing for connections.
     */
    protected void showExxtractorError(){
        if(! mErrorIsOnDisplay){
            mErrorIsOnDisplay = true;
            Log.i(LOG_TAG,"showExxtractorError");
            mCurrentDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.scanningWiFiErrorTitle))
                    .setMessage(getString(R.string.exxtractorError))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mErrorIsOnDisplay = false;
                            mCurrentDialog = null;
                        }
                    })
                    .setOnCancelListener(mErrorDialogCancelListener)
                    .show();
        }
    }

    /**
     * Shows a dialog asking the user to download another app, opening the given URL if accepted.
     */
    protected void showInvalidPartnerError(final String appUrl){
        if(! mErrorIsOnDisplay){
            mErrorIsOnDisplay = true;
            Log.i(LOG_TAG,"showExxtractorError");
            // This dialog is not stored in mCurrentDialog, so onStop does not dismiss it and
            // onResume does not restore it.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.downloadOtherAppTitle))
                    .setMessage(getString(R.string.downloadOtherAppText))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mErrorIsOnDisplay = false;
                            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
                            // appUrl is passed to Uri.parse as it is; startActivity throws if no
                            // app on the device handles it.
                            appStoreIntent.setData(Uri.parse(appUrl));
                            startActivity(appStoreIntent);
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mErrorIsOnDisplay = false;
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            mErrorIsOnDisplay = false;
                        }
                    })
                    .show();
        }
    }

    /**
     * @return true if the navigation menu should be enabled while this fragment is shown
     */
    public boolean allowsNavigationMenu() {
        // Screens that must block navigation override this to return false.
        return true;
    }
}
