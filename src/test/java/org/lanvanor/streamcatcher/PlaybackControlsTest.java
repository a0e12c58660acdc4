/*
 * Exercises the playback bar's previous, next and play buttons, the notification's text and
 * actions, and a media key. Each is checked against the channel state, the play button's drawable
 * and, on the box, the stream requests. Tests start playback with Playing.onBox or inDemoMode,
 * then waitFor and runUntil let background work and the main looper run until the expected screen
 * and channel are reached. streamRequests clears the box's log, so each assertion on it covers
 * only the requests since the previous call. One test edits the box data shared by the class and
 * restores it in a finally block.
 */
package org.lanvanor.streamcatcher;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanvanor.audioeverywheresdk.NotificationBuilder;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.receivers.RemoteControlReceiver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.lanvanor.streamcatcher.Playing.currentState;
import static org.lanvanor.streamcatcher.Playing.facade;
import static org.lanvanor.streamcatcher.host.Host.idle;
import static org.lanvanor.streamcatcher.Playing.notification;
import static org.lanvanor.streamcatcher.Playing.notificationText;
import static org.lanvanor.streamcatcher.Playing.playButtonImage;
import static org.lanvanor.streamcatcher.Playing.runUntil;
import static org.lanvanor.streamcatcher.Playing.streamRequests;
import static org.lanvanor.streamcatcher.Playing.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playback bar, the notification and the media buttons while a channel plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlsTest extends Playing {

    @Test
    public void barPlaysTheNeighboursAroundTheListThenStopsAndPlaysOnTheBox() throws Exception {
        MainActivity activity = Playing.onBox();
        // Discards the requests made while reaching playback, so the first assertion counts only
        // what the previous button causes.
        streamRequests(sBox);

        // From "Main Screen" (channel 1), previous goes around to "Announcements" (channel 3). The
        // box first gets a DELETE for the open stream, then a POST for the new channel.
        activity.findViewById(R.id.previousButton).performClick();
        waitFor(activity, "ChannelList", "Announcements");
        assertEquals(Arrays.asList("DELETE", "POST 3"), streamRequests(sBox));
        assertEquals("Announcements", channelName(activity));
        // startBox removed every channel's image, so the bar's image is a ColorDrawable in the
        // channel's own colour.
        assertEquals(Color.parseColor("#F9A825"),
                ((ColorDrawable) activity.findViewById(R.id.controlChannelImage).getBackground()).getColor());
        assertEquals(R.drawable.stop_control, playButtonImage(activity));
        assertEquals("Listening to Announcements", notificationText());

        // Next from "Announcements" comes back around to channel 1, again as a DELETE followed by
        // a POST.
        activity.findViewById(R.id.nextButton).performClick();
        waitFor(activity, "ChannelList", "Main Screen");
        assertEquals(Arrays.asList("DELETE", "POST 1"), streamRequests(sBox));
        assertEquals("Main Screen", channelName(activity));

        // While a channel plays, the play button stops it: a lone DELETE and no new POST.
        activity.findViewById(R.id.playButton).performClick();
        runUntil(() -> currentState() == AudioChannel.ChannelStatus.STOPPED);
        assertEquals(Arrays.asList("DELETE"), streamRequests(sBox));
        assertEquals(R.drawable.play_control, playButtonImage(activity));

        // Pressed again while stopped, it restarts the same channel with only a POST, since no
        // stream is open to delete.
        activity.findViewById(R.id.playButton).performClick();
        waitFor(activity, "ChannelList", "Main Screen");
        assertEquals(Arrays.asList("POST 1"), streamRequests(sBox));
        assertEquals(R.drawable.stop_control, playButtonImage(activity));
    }

    @Test
    public void notificationAndBarTakeTheNewTitleWhenTheChannelListUpdates() throws Exception {
        MainActivity activity = Playing.onBox();
        assertEquals("Listening to Main Screen", notificationText());
        // Changing the box's data changes what the next channel poll returns. The finally block
        // puts the title back because the other tests in this class use the same sBox.
        ObjectNode channel = (ObjectNode) sBox.data.get("channels").get(0);
        channel.put("title", "Main Screen Live");
        try {
            // Polls at once, as the list's pull-to-refresh does.
            facade().refreshCurrentChanelCollection();
            waitFor(activity, "ChannelList", "Main Screen Live");
            // The poll sets the new channel in the background before it posts the update, which
            // then refreshes the bar and the notification.
            runUntil(() -> "Main Screen Live".equals(channelName(activity)));
            assertEquals("Listening to Main Screen Live", notificationText());
            assertEquals("Main Screen Live", channelName(activity));
        } finally {
            channel.put("title", "Main Screen");
        }
    }

    @Test
    public void notificationPauseAndTheMediaPlayKeyReachTheBar() {
        MainActivity activity = Playing.inDemoMode();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Listening to Main Hall", notificationText());

        // A tap on the notification's pause action starts its service with the action's intent.
        Notification.Action pause = notification().actions[1];
        assertEquals(NotificationBuilder.ACTION_PAUSE, pause.title.toString());
        // getSavedIntent gives the intent the PendingIntent was built with. Building the
        // IntentService with it and handling it replays the tap without a notification shade.
        Intent tapped = shadowOf(pause.actionIntent).getSavedIntent();
        Robolectric.buildIntentService(NotificationBuilder.NotificationActionService.class, tapped)
                .create().handleIntent();
        idle(0);
        assertEquals(AudioChannel.ChannelStatus.STOPPED, currentState());
        assertEquals(R.drawable.play_control, playButtonImage(activity));
        // After the pause, the same slot holds the play action, so the notification follows the
        // stopped state.
        assertEquals(NotificationBuilder.ACTION_PLAY, notification().actions[1].title.toString());

        // A media key is sent to the media button receiver of the playback service's session.
        PendingIntent sessionReceiver = PendingIntent.getBroadcast(app, 0,
                new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, RemoteControlReceiver.class)),
                PendingIntent.FLAG_NO_CREATE);
        try {
            // The fill-in intent adds the key event. An ACTION_UP of KEYCODE_MEDIA_PLAY brings
            // playback back, with the stop drawable and the same notification text.
            sessionReceiver.send(app, 0, new Intent().putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY)));
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent turns into a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
        idle(0);
        assertEquals(AudioChannel.ChannelStatus.PLAYING, currentState());
        assertEquals(R.drawable.stop_control, playButtonImage(activity));
        assertEquals("Listening to Main Hall", notificationText());
    }

    /**
     * Reads the channel title the playback bar shows, which the tests compare with the current
     * channel.
     */
    private static String channelName(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.playbackChannelName)).getText().toString();
    }
}
