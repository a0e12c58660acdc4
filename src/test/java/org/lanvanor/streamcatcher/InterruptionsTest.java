package org.lanvanor.streamcatcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.lanvanor.streamcatcher.Playing.currentState;
import static org.lanvanor.streamcatcher.host.Host.idle;
import static org.lanvanor.streamcatcher.Playing.playButtonImage;
import static org.lanvanor.streamcatcher.Playing.runUntil;
import static org.lanvanor.streamcatcher.Playing.streamRequests;
import static org.lanvanor.streamcatcher.Playing.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * What stops playback, and starts it again, while a channel plays: the headset, a phone call and
 * the audio focus.
 */
@RunWith(RobolectricTestRunner.class)
public class InterruptionsTest extends Playing {

    @Test
    public void unpluggingTheHeadsetStops() {
        MainActivity activity = Playing.inDemoMode();
        Application app = RuntimeEnvironment.getApplication();

        // A "state" extra of 1 reports a headset plugged in, and playback must go on. Only the
        // later unplug, with state 0, is the event that stops it.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle(0);
        assertEquals(AudioChannel.ChannelStatus.PLAYING, currentState());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(0);
        assertEquals(AudioChannel.ChannelStatus.STOPPED, currentState());
        // The bar shows play_control once stopped, so its button offers playing again.
        assertEquals(R.drawable.play_control, playButtonImage(activity));
    }

    @Test
    public void aCallStopsAndItsEndPlaysAgain() {
        MainActivity activity = Playing.inDemoMode();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing alone stops playback, before the call is even answered.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(0);
        assertEquals(AudioChannel.ChannelStatus.STOPPED, currentState());
        assertEquals(R.drawable.play_control, playButtonImage(activity));

        // The call is answered: it stays stopped until the call ends.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle(0);
        assertEquals(AudioChannel.ChannelStatus.STOPPED, currentState());

        // Only the return to CALL_STATE_IDLE restarts the channel, and the bar switches back to
        // the stop drawable.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(0);
        assertEquals(AudioChannel.ChannelStatus.PLAYING, currentState());
        assertEquals(R.drawable.stop_control, playButtonImage(activity));
    }

    @Test
    public void focusLostForAWhilePlaysAgainWhenItReturnsAndFocusLostStops() throws Exception {
        MainActivity activity = Playing.onBox();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the last focus request the app made through the shadowed
        // AudioManager. Calling it directly imitates the system taking or giving back focus.
        AudioManager.OnAudioFocusChangeListener service =
                shadowOf(audio).getLastAudioFocusRequest().listener;
        // Drains the requests onBox caused, so the later assertions see only those that focus
        // changes cause.
        streamRequests(sBox);

        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(0);
        waitFor(activity, "ChannelList", "Main Screen");
        // The channel asked for again is the one still playing, so the box is only asked to
        // start it.
        assertEquals(Arrays.asList("POST 1"), streamRequests(sBox));

        // A lasting loss, unlike the transient one, stops the channel. The box gets a single
        // DELETE and no POST.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle(0);
        runUntil(() -> currentState() == AudioChannel.ChannelStatus.STOPPED);
        assertEquals(Arrays.asList("DELETE"), streamRequests(sBox));
        assertEquals(R.drawable.play_control, playButtonImage(activity));
    }
}
