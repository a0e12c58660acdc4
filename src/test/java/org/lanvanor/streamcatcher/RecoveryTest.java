package org.lanvanor.streamcatcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.host.Host;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lanvanor.streamcatcher.Playing.facade;
import static org.lanvanor.streamcatcher.host.Host.idle;
import static org.lanvanor.streamcatcher.Playing.runUntil;
import static org.lanvanor.streamcatcher.Playing.streamRequests;
import static org.lanvanor.streamcatcher.Playing.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app does, while a channel plays, when the LAN or the box goes, or the user disconnects.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest extends Playing {

    @Test
    public void lanLostOnTheVenueScreenGoesBackToServerSelection() throws Exception {
        MainActivity activity = Playing.onBox();

        // On the venue screen a lost LAN sends the app back to server selection, hides the
        // controls bar and leaves no playback notification.
        loseTheLan();
        waitFor(activity, "SelectionFragment", null);
        assertEquals(View.GONE, activity.findViewById(R.id.controlsBar).getVisibility());
        assertNull(Playing.notification());
    }

    @Test
    public void lanLostOnSettingsShowsTheWifiDialog() throws Exception {
        MainActivity activity = Playing.onBox();
        // Row 1 of the drawer menu opens Settings, as the tag checked below shows.
        openFromDrawer(activity, 1);

        loseTheLan();
        // On Settings the app stays where it is and instead shows the Wi-Fi error dialog, with the
        // bar hidden.
        assertEquals("settingsFragmentTag", Host.currentScreen(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.controlsBar).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.scanningWiFiErrorTitle), shadowOf(dialog).getTitle());
    }

    @Test
    public void aFailedPollOnTheVenueScreenGoesBackToServerSelection() throws Exception {
        MainActivity activity = Playing.onBox();

        // failNext makes the box answer its next channels request with a 500. The poll forced here
        // then fails, and, as with a lost LAN, the app ends on server selection.
        sBox.failNext("/exxtractor/api/v2/channels", 500);
        facade().refreshCurrentChanelCollection();
        waitFor(activity, "SelectionFragment", null);
        assertEquals(View.GONE, activity.findViewById(R.id.controlsBar).getVisibility());
    }

    @Test
    public void disconnectStopsTheStreamAndLeavesTheBox() throws Exception {
        MainActivity activity = Playing.onBox();
        // Drains the requests made while reaching playback, so only the disconnect's requests are
        // counted.
        streamRequests(sBox);

        disconnect(activity);
        // Disconnecting while a channel plays sends exactly one DELETE for the stream.
        assertEquals(Arrays.asList("DELETE"), streamRequests(sBox));
        assertEquals("SelectionFragment", Host.currentScreen(activity));
        assertNull(Playing.notification());
    }

    @Test
    public void disconnectAfterAStopLeavesTheBoxToo() throws Exception {
        MainActivity activity = Playing.onBox();
        // The channel is stopped first, so disconnect runs with no stream open and must still
        // leave the box.
        activity.findViewById(R.id.playButton).performClick();
        runUntil(() -> Playing.currentState() == AudioChannel.ChannelStatus.STOPPED);

        disconnect(activity);
        assertEquals("SelectionFragment", Host.currentScreen(activity));
    }

    @Test
    public void disconnectLeavesTheBoxEvenWhenItFailsTheStop() throws Exception {
        MainActivity activity = Playing.onBox();
        // The stop request the disconnect makes fails with a 500, yet the app still ends on server
        // selection.
        sBox.failNext("/exxtractor/api/v2/stream", 500);

        disconnect(activity);
        assertEquals("SelectionFragment", Host.currentScreen(activity));
    }

    /**
     * Half a second of idling after the menu tap and again after the row tap lets the drawer open
     * and the chosen screen show.
     */
    private static void openFromDrawer(MainActivity activity, int position) {
        activity.findViewById(R.id.venueMenuButton).performClick();
        idle(500);
        shadowOf((ListView) activity.findViewById(R.id.navList)).performItemClick(position);
        idle(500);
    }

    /** Disconnects from Settings, confirmed, until the app is no longer connected. */
    private static void disconnect(MainActivity activity) throws Exception {
        openFromDrawer(activity, 1);
        activity.findViewById(R.id.disconnectButton).performClick();
        // Confirms the disconnect in its dialog. The facade then drops the connection in the
        // background, which runUntil waits for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> !facade().isConnected());
        assertFalse(facade().isConnected());
    }

    /**
     * The Wi-Fi goes down, and the system tells of the connectivity change.
     */
    private static void loseTheLan() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow now reports no active network and a disconnected Wi-Fi entry. These are what
        // the app reads when it queries ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The connectivity broadcast, with EXTRA_NO_CONNECTIVITY set, tells the app that something
        // changed. idle(0) then runs its receiver against the states set above.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        idle(0);
    }
}
