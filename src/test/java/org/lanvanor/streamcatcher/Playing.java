package org.lanvanor.streamcatcher;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.services.PlaybackService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.host.BoxStandIn;
import org.lanvanor.streamcatcher.host.Host;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app playing the first channel of the venue's list, reached as a user does: in demo mode, or
 * on the box stand-in as the server the app last connected to. Test classes that extend it share
 * one box stand-in, and each test ends by closing the app.
 */
abstract class Playing {

    /**
     * Controller of the activity of the current test, set by start() and driven through its
     * lifecycle by finish().
     */
    private static ActivityController<MainActivity> sApp;

    /**
     * Shared by all tests of a class. A test that changes its data must put it back.
     */
    static BoxStandIn sBox;

    @BeforeClass
    public static void startTheBox() throws Exception {
        sBox = startBox();
    }

    @AfterClass
    public static void stopTheBox() throws Exception {
        sBox.stop();
    }

    @After
    public void closeTheApp() throws Exception {
        finish();
    }

    /**
     * Starts the box stand-in with a venue that shows no ad and channels with no pictures, so the
     * list opens at once and the bar shows each channel's own colour.
     */
    static BoxStandIn startBox() throws IOException {
        BoxStandIn box = BoxStandIn.start(false);
        ((ObjectNode) box.data.get("location")).remove("advertisement");
        // Every channel loses its picture, so the bar falls back to the channel colour that tests
        // check.
        for (JsonNode channel : box.data.get("channels")) {
            ((ObjectNode) channel).remove("imageUrl");
        }
        return box;
    }

    /** Turns demo mode on from About, then plays "Main Hall". */
    static MainActivity inDemoMode() {
        // Both are set before start(), as the activity is built and run within that call.
        Host.setDeviceFingerprint();
        Host.enablePlayback();
        MainActivity activity = start();
        Host.idle(0);
        // Dismisses the Wi-Fi dialog, shown because no Wi-Fi is reported at start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.venueMenuButton).performClick();
        Host.idle(500);
        // Row 2 of the drawer is About.
        shadowOf((ListView) activity.findViewById(R.id.navList)).performItemClick(2);
        Host.idle(500);
        activity.findViewById(R.id.demoModeSwitch).performClick();
        // Confirms turning demo mode on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Three seconds for the demo channel list to show before its first row is tapped.
        Host.idle(3000);
        playFirstChannel(activity);
        Host.idle(0);
        return activity;
    }

    /** Starts with Wi-Fi on, connects again to the box, then plays "Main Screen". */
    static MainActivity onBox() throws Exception {
        Host.setDeviceFingerprint();
        Host.enablePlayback();
        Host.reportWifiConnected();
        // commit() writes the server at once, before the activity is built and reads it.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("ApplicationIdentifiers", Context.MODE_PRIVATE).edit()
                .putString("AudioEverywhereSDK.lastConnectedServer", "127.0.0.1").commit();
        MainActivity activity = start();
        // A null channel asks only for the list, whatever plays.
        waitFor(activity, "ChannelList", null);
        playFirstChannel(activity);
        waitFor(activity, "ChannelList", "Main Screen");
        return activity;
    }

    /**
     * Closes the app as a user does, which disconnects it, so that no playback outlives the test.
     */
    static void finish() throws Exception {
        // finish() alone runs no lifecycle callbacks here. The controller drives pause, stop and
        // destroy, which disconnect the app.
        MainActivity activity = sApp.get();
        activity.finish();
        sApp.pause().stop().destroy();
        // Waits at most five seconds. It does not fail if the app stays connected.
        runUntil(() -> !facade().isConnected());
    }

    /**
     * Runs the app until it shows the screen and, unless channel is null, plays that channel.
     */
    static void waitFor(MainActivity activity, String screen, String channel) throws Exception {
        // Checked inside runUntil and once more for the assertion, as runUntil gives up silently
        // after five seconds.
        BooleanSupplier there = () -> {
            AudioChannel current = facade().getCurrentAudioChannel();
            // A current channel must exist, carry the title and be playing. A null current channel
            // passes only when no channel is asked for.
            return screen.equals(Host.currentScreen(activity)) && (channel == null
                    || current != null && channel.equals(current.getTitle())
                    && current.getState() == AudioChannel.ChannelStatus.PLAYING);
        };
        runUntil(there);
        assertTrue("Not on " + screen + " playing " + channel + ": " + Host.currentScreen(activity)
                + ", " + facade().getCurrentAudioChannel(), there.getAsBoolean());
    }

    /** Lets the app run, at most five seconds, until done. */
    static void runUntil(BooleanSupplier done) throws Exception {
        // At most 50 steps of 100 ms each. The real sleep gives background threads time, and idle
        // lets the app handle what they posted. A condition already true costs no step.
        for (int step = 0; step < 50 && !done.getAsBoolean(); step++) {
            Thread.sleep(100);
            Host.idle(100);
        }
    }

    static ExxtractorConnectionFacade facade() {
        return AudioEverywhereApplication.getObjectGraph().get(ExxtractorConnectionFacade.class);
    }

    static AudioChannel.ChannelStatus currentState() {
        // Throws NullPointerException when no channel is current.
        return facade().getCurrentAudioChannel().getState();
    }


    /** The playback service's notification, null if none. */
    static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the playback service's id, so no other notification is returned.
        return shadowOf(manager).getNotification(PlaybackService.SERVICE_ID);
    }

    static String notificationText() {
        // Throws when there is no notification or it has no text.
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The drawable the bar's play button shows. */
    static int playButtonImage(MainActivity activity) {
        ImageButton button = activity.findViewById(R.id.playButton);
        // Compared by the resource the drawable was created from, not by drawable object.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * The stream requests the box got since the last call, as "DELETE" or "POST channelNumber".
     */
    static List<String> streamRequests(BoxStandIn box) {
        List<String> result = new ArrayList<>();
        // Read and cleared under the list's lock, so each call returns only requests not returned
        // before.
        synchronized (box.requests) {
            for (String request : box.requests) {
                if (request.startsWith("DELETE /exxtractor/api/v2/stream")) {
                    result.add("DELETE");
                } else if (request.startsWith("POST /exxtractor/api/v2/stream")) {
                    // Keeps the channel number from the body. A body holding "channelNum":"3"
                    // gives "POST 3".
                    result.add("POST " + request.replaceAll(".*\"channelNum\":\"(\\d+)\".*", "$1"));
                }
            }
            box.requests.clear();
        }
        return result;
    }

    private static MainActivity start() {
        // setup() creates, starts and resumes the activity and makes it visible.
        sApp = Robolectric.buildActivity(MainActivity.class).setup();
        return sApp.get();
    }

    private static void playFirstChannel(MainActivity activity) {
        PullToRefreshListView list = activity.findViewById(R.id.audioChannelsList);
        // The list's first row is the refresh header.
        shadowOf(list.getRefreshableView()).performItemClick(1);
    }
}
