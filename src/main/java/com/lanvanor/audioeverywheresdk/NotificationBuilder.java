/*
 * Builds the ongoing media-style notification for audio playback and passes its button taps back
 * into the app. The constructor fixes the title, the small icon and the activity to open. Each
 * buildNotification call wires previous, play-or-pause and next buttons to PendingIntents aimed at
 * the nested NotificationActionService. That service rebroadcasts each intent it receives through
 * LocalBroadcastManager, so receivers inside the app can react. The forPlay flag picks which
 * middle button appears, so callers rebuild the notification whenever the playback state flips.
 */
package com.lanvanor.audioeverywheresdk;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;

import java.io.Serializable;

public class NotificationBuilder implements Serializable {
    /**
     * These four strings are only the visible titles of the notification buttons; the intents
     * behind the buttons carry separate action strings.
     */
    public static final String ACTION_NEXT = "action_next";
    public static final String ACTION_PREVIOUS = "action_previous";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_PLAY = "action_play";

    private String mNotificationTitle;
    private int mSmallIconId;

    private Class<?> mActivityToStart;

    /**
     * activityToStart becomes the explicit component of the intent fired when the notification
     * body is tapped; smallIconResId also serves as the large icon.
     */
    public NotificationBuilder(@NonNull String notificationTitle, @DrawableRes int smallIconResId, @NonNull Class<?> activityToStart) {
        mNotificationTitle = notificationTitle;
        mSmallIconId = smallIconResId;
        mActivityToStart = activityToStart;
    }

    /**
     * Runs as an IntentService, so received intents are handled one at a time on a worker thread.
     */
    public static class NotificationActionService extends IntentService{

        public NotificationActionService() {
            super(NotificationActionService.class.getSimpleName());
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // The intent is forwarded with its action unchanged, so anything registered locally
            // for the mediabutton action strings receives it; the broadcast stays inside this
            // app's process.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Returns null when contentText is null. mediaSession must not be null, because its session
     * token is read for the media style.
     */
    public Notification buildNotification(String contentText, Context context, MediaSessionCompat mediaSession, boolean forPlay){
        if(contentText == null) {
            return null;
        }

        Intent notificationIntent = new Intent(context.getApplicationContext(), mActivityToStart);
        // With CLEAR_TOP plus SINGLE_TOP, an existing instance of the activity is brought forward
        // and given the intent, and the activities above it are cleared, instead of a new instance
        // being stacked.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent mainActivityIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        Notification notification = null;

        NotificationCompat.Action actionPlayPause;
        // forPlay true means audio is playing, so the middle button is pause; false shows play.
        // For example, forPlay=false gives the ic_media_play icon titled "action_play".
        if(forPlay){
            Intent stopIntent = new Intent(context.getApplicationContext(), NotificationActionService.class).setAction("audioeverywhere.mediabutton.pause");
            stopIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Every PendingIntent here uses request code 0, but their actions differ, so the
            // system keeps them as separate entries instead of merging them.
            PendingIntent stopPendingIntent = PendingIntent.getService(context, 0, stopIntent, 0);
            actionPlayPause = new NotificationCompat.Action.Builder(android.R.drawable.ic_media_pause, ACTION_PAUSE, stopPendingIntent).build();
        } else {
            Intent playIntent = new Intent(context.getApplicationContext(), NotificationActionService.class).setAction("audioecverywhere.mediabutton.play");
            playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent playPendingIntent = PendingIntent.getService(context, 0, playIntent, 0);
            actionPlayPause = new NotificationCompat.Action.Builder(android.R.drawable.ic_media_play, ACTION_PLAY, playPendingIntent).build();
        }

        Intent nextIntent = new Intent(context.getApplicationContext(), NotificationActionService.class).setAction("audioeveryhere.mediabutton.next");
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent nextPendingIntent = PendingIntent.getService(context, 0, nextIntent, 0);

        Intent prevIntent = new Intent(context.getApplicationContext(), NotificationActionService.class).setAction("audioeverywhere.mediabutton.previous");
        prevIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent prevPendingIntent = PendingIntent.getService(context, 0, prevIntent, 0);

        NotificationCompat.Action actionNext = new NotificationCompat.Action.Builder(android.R.drawable.ic_media_ff, ACTION_NEXT, nextPendingIntent).build();
        NotificationCompat.Action actionPrevious = new NotificationCompat.Action.Builder(android.R.drawable.ic_media_rew, ACTION_PREVIOUS, prevPendingIntent).build();

        // The order of addAction calls sets the indices used by setShowActionsInCompactView(0, 1,
        // 2): 0 is previous, 1 is play/pause and 2 is next. Reordering the calls changes which
        // buttons the compact view shows.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "channel")
                .setContentTitle(mNotificationTitle)
                .setContentText(contentText)
                .setOnlyAlertOnce(Boolean.TRUE)
                .setTicker(contentText)
                .addAction(actionPrevious)
                .addAction(actionPlayPause)
                .addAction(actionNext)
                .setSmallIcon(mSmallIconId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), mSmallIconId))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken()).setShowActionsInCompactView(0, 1, 2))
                .setContentIntent(mainActivityIntent);

        notification = builder.getNotification();
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away or cleared along with
        // the other notifications.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        return notification;
    }

}
