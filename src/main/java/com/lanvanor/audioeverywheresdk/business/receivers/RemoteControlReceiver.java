package com.lanvanor.audioeverywheresdk.business.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Customized Media Button Event Receiver, used for managing media button press event.
 */
public class RemoteControlReceiver extends BroadcastReceiver {
    private final String LOG_TAG =
            RemoteControlReceiver.class.getSimpleName();


    /* Everytime a button is pressed this method will be called even if  the player is not
     *running,it is enough to make sure that the playback can be manipulated
     * even when there is nothing to pause or resume
    */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver only reacts to media button broadcasts. A null action, a missing key event
        // or any other action gets no further check before it is used.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            //we process action up and we do not process the action down in order to avoid
            //sending two times the value
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Intent broadcastEvent = null;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        // The action strings are matched exactly by whoever listens on the local
                        // broadcast manager. They must stay identical, spelling included, on both
                        // sides.
                        broadcastEvent = new Intent("audioecverywhere.mediabutton.play");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        broadcastEvent = new Intent("audioeverywhere.mediabutton.pause");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        broadcastEvent = new Intent("audioecverywhere.mediabutton.playpause");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        broadcastEvent = new Intent("audioeverywhere.mediabutton.previous");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        broadcastEvent = new Intent("audioeveryhere.mediabutton.next");
                        break;
                    default:
                        // Key codes outside the five handled ones leave broadcastEvent null, so
                        // nothing is sent for them.
                        Log.i(LOG_TAG, String.format("Received unsupported media event: %d. "
                                + "It will be ignored.", event.getKeyCode()));
                }
                if (broadcastEvent != null) {
                    // The broadcast goes out through the application context, so it stays inside
                    // this process and does not depend on the caller's context lifetime.
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast
                            (broadcastEvent);
                }
            }
        }
    }
}
