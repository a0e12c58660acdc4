/*
 * Wraps LocalBroadcastManager to send app-local intents and to register receivers for the SDK's
 * notification and media-button actions. setContext must be called first: each method does nothing
 * while no context is stored.
 */
package com.lanvanor.audioeverywheresdk.helper.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MessagingHelper {
    /**
     * Holds only the application context, set through setContext.
     */
    private Context mContext;

    public void setContext(Context context)
    {
        // Keeping the application context means the helper does not hold on to an Activity passed
        // in.
        mContext = context.getApplicationContext ();
    }

    public void sendMessageLocally(Intent intent)
    {
        if(mContext != null) {
            // Sending to the system
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * The filter includes scanServiceStarted, the action that JmdnsService broadcasts once its
     * JmDNS setup step has run.
     */
    public void registerNotificationReceiver(BroadcastReceiver toRegister)
    {
        if(mContext != null) {
            // registering in order to receiving the notifications
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("com.lanvanor.audioeverywhere.neighborsUpdated");
            mIntentFilter.addAction("com.lanvanor.audioeverywhere.channelListUpdated");
            mIntentFilter.addAction("com.lanvanor.audioeverywhere.serviceStateChanged");
            mIntentFilter.addAction("com.lanvanor.audioeverywhere.playbackStateChange");
            mIntentFilter.addAction("com.lanvanor.audioeverywhere.scanServiceStarted");

            //in the demo mode
            mIntentFilter.addAction("com.lanvanor.audioeverywhere.demoModeEnabled");


            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(toRegister, mIntentFilter);
        }
    }

    /**
     * Registers a receiver for the play, next, previous, pause and play-pause media-button
     * actions.
     */
    public void registeRemotecontrolReceiver(BroadcastReceiver receiver){
        if(mContext != null)
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("audioecverywhere.mediabutton.play");
            intentFilter.addAction("audioeveryhere.mediabutton.next");
            intentFilter.addAction("audioeverywhere.mediabutton.previous");
            intentFilter.addAction("audioeverywhere.mediabutton.pause");
            intentFilter.addAction("audioecverywhere.mediabutton.playpause");

            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Unregisters a receiver registered through either register method, since both use the same
     * LocalBroadcastManager instance.
     */
    public void unregisterNotificationReceiver(BroadcastReceiver toUnregister)
    {
        if(mContext != null) {
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(toUnregister);
        }
    }

}
