/*
 * Routes calls to one of two injected connection objects, the real SDK connection or the demo one,
 * through the active reference mExxtractorConnection. The constructor fills the injected fields
 * from the application object graph and then picks the real connection as active.
 * setDemoModeEnabled switches the active connection, and disconnect resets it to the real one.
 * Most methods forward to whichever connection is active, but broadcast receivers and the
 * notification builder go to both. Remote-control receivers go only to the real connection.
 */
package org.lanvanor.streamcatcher.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.ExxConnection;
import com.lanvanor.audioeverywheresdk.ExxtractorConnection;
import com.lanvanor.audioeverywheresdk.NotificationBuilder;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;
import com.lanvanor.demomode.DemoExxtractorConnection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;

public class ExxtractorConnectionFacade
{
    /**
     * The injected fields are package-visible because the generated adapter in this package
     * assigns them directly; they stay null until the inject call in the constructor has run.
     */
    @Inject
    ExxtractorConnection mRealExxtractorConnection;
    @Inject
    DemoExxtractorConnection mDemoExxtractorConnection ;

    @Inject
    AutomaticAppRate mCurrentRater;

    /**
     * The active connection that most methods forward to; after construction it is always the same
     * object as either mRealExxtractorConnection or mDemoExxtractorConnection.
     */
    private ExxConnection mExxtractorConnection;
    private Context mContext;

    private static final String LOG_TAG = "ExxtractorConnectionFacade";

    public  ExxtractorConnectionFacade(Context applicationContext)
    {
        // Injection must come before the next assignment, otherwise mRealExxtractorConnection is
        // still null and the active connection would be null too.
        AudioEverywhereApplication.getObjectGraph().inject(this);
        mExxtractorConnection = mRealExxtractorConnection;
        mContext = applicationContext;
    }

    public boolean isScanOverEthernet()
    {
        return mExxtractorConnection.isScanOverEthernet();
    }

    public String getCurrentExxtractorVersion(Context context)
    {
        // Falls back to the localized "unavailable" string when the version is null or empty; the
        // active connection's getter may be called up to three times.
        return mExxtractorConnection.getCurrentExxtractorVersion() != null && ! mExxtractorConnection.getCurrentExxtractorVersion().isEmpty() ?
                mExxtractorConnection.getCurrentExxtractorVersion():context.getString(R.string.unavailable);
    }

    public AudioChannel getCurrentAudioChannel()
    {
       return mExxtractorConnection.getCurrentAudioChannel();
    }

    public int getCurrentChannelIndex()
    {
        return  mExxtractorConnection.getCurrentChannelIndex();
    }

    public List<AudioChannel> getChannelList()
    {
        return mExxtractorConnection.getChannelList();
    }

    public void stopStream(AudioEverywhereResponseHandler responseHandler)
    {
        mExxtractorConnection.stopStream(responseHandler);
    }

    public void startStreamOfChannel(AudioChannel channel, String notificationText, boolean shouldPlayInStereo, AudioEverywhereResponseHandler responseHandler)
    {
        mExxtractorConnection.startStreamOfChannel(channel,notificationText,shouldPlayInStereo,responseHandler);
    }

    public StateChangeInformation.ManagerState getCurrentManagerState()
    {
        return  mExxtractorConnection.getCurrentManagerState();
    }

    public void pauseScan()
    {
        mExxtractorConnection.pauseScan();
    }

    public void updateNotificationAndRemoteControlText(String notificationText)
    {
        mExxtractorConnection.updateNotificationAndRemoteControlText(notificationText);
    }

    public boolean isDemoModeEnabled()
    {
        return  mExxtractorConnection.isDemoModeEnabled();
    }

    public boolean isDemoTransition()
    {
        return  mExxtractorConnection.isDemoTransition();
    }

    public void startSyncingChannelWithExxtractor(int deviceType)
    {
        mExxtractorConnection.startSyncingChannelWithExxtractor(deviceType);
    }

    public void setDemoTransition(boolean inDemoTransition)
    {
        mExxtractorConnection.setDemoTransition(inDemoTransition);
    }

    public void refreshCurrentChanelCollection()
    {
        mExxtractorConnection.refreshCurrentChanelCollection();
    }




    /**
     * Tears down only the active connection, then cancels any pending rate request from the
     * injected rater.
     */
    public void destroyManager()
    {
        mExxtractorConnection.destroyManager();

        mCurrentRater.cancelCurrentRateRequest();
    }

    public void stopPlaybackWithoutService()
    {
        mExxtractorConnection.stopPlaybackWithoutService();
    }

    public boolean areOffersAvailable()
    {
        return  mExxtractorConnection.areOffersAvailable();
    }

    public  List<CustomButton> getCustomButtons()
    {
        List<CustomButton> buttons = mExxtractorConnection.getCustomButtons();

        // A null or empty list from the active connection is replaced by the loader's default
        // sliding banners (requested with the argument 2), so the returned list is never the
        // connection's null.
        if (buttons == null || buttons.size() == 0)
        {
            buttons = DefaultSlidingBannersLoader.getDefaultSlidingBanners(mContext, 2);
        }
        return buttons;
    }

    public boolean areFilesEnabled()
    {
        return  mExxtractorConnection.areFilesEnabled();
    }

    public  void requestPdfDocuments(AudioEverywhereResponseHandler responseHandler)
    {
        mExxtractorConnection.requestPdfDocuments(responseHandler);
    }

    public  void requestOffers(int deviceType, AudioEverywhereResponseHandler responseHandler)
    {
        mExxtractorConnection.requestOffers(deviceType, responseHandler);
    }

    public  boolean isLocationEnabled()
    {
        return  mExxtractorConnection.isLocationEnabled();
    }

    public  void updateExtractorLocation(int deviceType, AudioEverywhereResponseHandler responseHandler)
    {
        mExxtractorConnection.updateExtractrLocation(deviceType, responseHandler);
    }

    public Location getLocation()
    {
        return mExxtractorConnection.getLocation();
    }

    public  void scanNetworkForExxtractors(int timeout, AudioEverywhereResponseHandler responseHandler)
    {
        mExxtractorConnection.scanNetworkForExxtractors(timeout, responseHandler);
    }

    public  void connectToServer(String ipAddress, int timeout, AudioEverywhereResponseHandler responseHandler)
    {
        mExxtractorConnection.connectToServer(ipAddress, timeout, responseHandler);
    }

    public boolean isScanningServiceCleaning()
    {
        return  mExxtractorConnection.isScanningServiceCleaning();
    }

    public void restartPlayback(boolean playStreamInStereo)
    {
        mExxtractorConnection.restartPlayback(playStreamInStereo);
    }

    /**
     * Registers with both connections so the receiver gets broadcasts from whichever one is
     * active, including after a later mode switch.
     */
    public  void registerBroadcastReceiver(BroadcastReceiver broadcastReceiver)
    {
        mRealExxtractorConnection.registerBroadcastReceiver(broadcastReceiver);
        mDemoExxtractorConnection.registerBroadcastReceiver(broadcastReceiver);
    }

    /**
     * Mirrors registration: the receiver is removed from both connections, demo first.
     */
    public void unregisterBroadcastReceiver(BroadcastReceiver broadcastReceiver)
    {
        mDemoExxtractorConnection.unregisterBroadcastReceiver(broadcastReceiver);
        mRealExxtractorConnection.unregisterBroadcastReceiver(broadcastReceiver);;
    }

    public  void registerRemoteControlReceiver(BroadcastReceiver broadcastReceiver)
    {
        // Only the real connection receives the remote-control receiver, even while demo mode is
        // active.
        mRealExxtractorConnection.registerRemoteControlReceiver(broadcastReceiver);
    }

    /**
     * Both connections get the same builder, so notifications look alike in either mode.
     */
    public void setNotificationBuilder(NotificationBuilder builder)
    {
        mDemoExxtractorConnection.setNotificationBuilder(builder);
        mRealExxtractorConnection.setNotificationBuilder(builder);
    }

    /**
     * Both connections are told the mode is changing before the active one is swapped; this
     * happens even when the requested mode equals the current one.
     */
    public void setDemoModeEnabled(boolean inDemoMode)
    {
        mDemoExxtractorConnection.changingAppMode();
        mRealExxtractorConnection.changingAppMode();

        if (inDemoMode)
        {
            mExxtractorConnection = mDemoExxtractorConnection;
            // The demo enable notification is sent after the swap, so the demo connection is
            // already active when it goes out.
            mDemoExxtractorConnection.sendDemoEnableNotification();
        }
        else
            mExxtractorConnection = mRealExxtractorConnection;
    }

    /**
     * Uses ServiceNotAvailable as the default change reason.
     */
    public  void disconnect()
    {
        disconnect(StateChangeInformation.ChangeReason.ServiceNotAvailable);
    }

    public  void disconnect(StateChangeInformation.ChangeReason eChangeReason)
    {
        // Disconnects whichever connection is active, then makes the real one active again; after
        // disconnecting in demo mode, later calls, isDemoModeEnabled included, go to the real
        // connection.
        mExxtractorConnection.disconnect(eChangeReason);

        mExxtractorConnection = mRealExxtractorConnection;
    }

    public ArrayList<String> getConnectionHistory()
    {
        // The list holds at most one entry: the last connected server stored by the active
        // connection. It is empty when that value is null or an empty string.
        ArrayList<String> HistoryList = new ArrayList<String>();

        String ConnectionHistory  = mExxtractorConnection.loadLastConnectedServer();

        if (ConnectionHistory != null && ! ConnectionHistory.equals(""))
            HistoryList.add(ConnectionHistory);

        return HistoryList;
    }

    public void clearConnectionHistory()
    {
        // Clears only the active connection's stored server, so the other connection's history is
        // untouched.
        mExxtractorConnection.clearLastConnectedServer();
    }

    public boolean isConnected()
    {
        // Reports only the active connection's state; a connected but inactive connection is not
        // seen.
        return mExxtractorConnection.isConnected();
    }

}
