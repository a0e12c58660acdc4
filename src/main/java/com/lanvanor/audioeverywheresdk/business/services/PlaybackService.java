package com.lanvanor.audioeverywheresdk.business.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.NotificationBuilder;
import com.lanvanor.audioeverywheresdk.business.model.RTPHeader;
import com.lanvanor.audioeverywheresdk.business.receivers.RemoteControlReceiver;
import com.lanvanor.audioeverywheresdk.business.utils.CodecUtils;
import com.lanvanor.audioeverywheresdk.business.utils.NativeCircularBuffer;
import com.lanvanor.audioeverywheresdk.helper.constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This bound service streams audio. While running, a dedicated handler thread blocks inside
 * RecvAudio and a producer thread feeds the native queue from a UDP socket. In demo mode a looping
 * MediaPlayer plays a bundled resource instead.
 */
public class PlaybackService extends Service {
    /* Use same sample rate as the coder input */
    static final int SAMPLE_RATE = 48000;
    /* Opus is designed to have samples of precise durations [in ms], since 10ms is the smallest
     * window available I will use it for the smallest possible playback latency in provided time
     * window */
    static final int FRAME_PERIOD = 10;
    /* Max size of the UDP packet received from sender */
    static final int MAX_PACKET = 1500;
    /* Sent to playback handler to start playback */
    static final int START_PLAYBACK = 0;
    /* Id of the foreground notification */
    public static final int SERVICE_ID = 1234;
    /**
     * This value is not referenced in this class.
     */
    public static final int TIMEOUT = 150;
    /* Whether playback is currently running */
    static boolean running = false;
    public final String LOG_TAG = "LocalPlaybackService";
    /* Socket used to receive data from the sender */
    private int mSocket = 0;
    /* The messenger passed to the service by activity when service is bound.With this messenger
     * will could communicate back to the activity status of the playback, if the play should be
     * stopped, paused or continued
     */
    private Messenger mMessenger;

    HandlerThread mPlaybackHandlerThread;
    PlaybackHandler mPlaybackHandler;

    /* Wifi lock used to hold the WIFI active when the device is asleep */
    WifiManager.WifiLock mWifiLock;

    /* Receiver for network change events */
    BroadcastReceiver broadcastReceiver;

    /* The audio manager is used to request audio focus */
    AudioManager mAudioManager;

    /* The conectivity manager is user to get the state of the connection on the device */
    ConnectivityManager mConnectivityManager;

    /* String holding the text that should be displayed on the notification */
    private String mCurrentChannelName;
    private String mCurrentChannelImageURl;
    /* Id of the current demo to be played if demo is running */
    private String mCurrentDemoFile;

    /* Listener used to listen for audio focus changing */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;

    /* Whether the current channel is played in stereo */
    private boolean mInStereo;

    /* Builds the notifications shown during playback */
    private NotificationBuilder mNotificationBuilder;
    /* This boolean is set to true if when the audio focus is lost we where playing and we need to
    try to resume playback when the focus will be gained back */
    private boolean mShouldContinuePlaying;

    /* Are we inside DEMO app ?*/
    private boolean mServiceIsOnDemoMode;

    /* Media player used on demo to play a recorded audio file */
    private MediaPlayer mediaPlayer;

    /* Used with live 5.0+ notifications to handle user events */
    private MediaSessionCompat mediaSession;

    /* Component name of the class that will receive the PLAY,PAUSE, NEXT,PREV user actions */
    private ComponentName mReceiverComponentName;


    @Override
    public IBinder onBind(Intent intent) {
        // The caller must put a Messenger in the bind extras. It is the only channel for asking
        // the activity to stop or resume after an audio focus change. Playback also starts here on
        // bind, so all the extras must be set before binding.
        mMessenger = (Messenger) intent.getExtras().get("Messenger");
        String notificationString = intent.getStringExtra("listeningText");
        mCurrentChannelName = intent.getStringExtra("channelTitle");
        mCurrentChannelImageURl = intent.getStringExtra("ImageUrl");
        // Stereo is the default when the extra is absent. The flag is read when the native queue
        // is initialized in RecvAudio.
        mInStereo = intent.getBooleanExtra("channelAudioType", true);
        // The extra key is read exactly as spelled. A caller using any other key gets demo mode
        // off.
        mServiceIsOnDemoMode = intent.getBooleanExtra("demoMoeEnabled", false);
        mCurrentDemoFile = intent.getStringExtra("demoFile");
        mNotificationBuilder = (NotificationBuilder) intent.getSerializableExtra
                ("notificationFactory");
        startPlayback(notificationString);
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        // Both the listener and the receiver must exist before any playback starts, because
        // startPlayback and RecvAudio pass them to the system.
        setupAudioFocusListener();
        setupBroadcastReceiver();
        /* "PlaybackHT" this can be any name*/
        mPlaybackHandlerThread = new HandlerThread("PlaybackHT",
                android.os.Process.THREAD_PRIORITY_FOREGROUND);
        /* When PlaybackThreadStarts we can create its Looper and Link it to its own HandlerThread*/
        mPlaybackHandlerThread.start();
        Looper looper = mPlaybackHandlerThread.getLooper();
        // The handler is bound to the looper of the playback thread. START_PLAYBACK therefore runs
        // the blocking RecvAudio there rather than on the main thread.
        mPlaybackHandler = new PlaybackHandler(looper);

        WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        //Wi-Fi lock used in order to keep the Wi-Fi in high performance mode
        mWifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                "PlaybackWifiLock");
        Context mContext = getApplicationContext();
        // The lock is taken for the whole life of the service and only released in onDestroy, so
        // Wi-Fi stays in high performance mode even while idle.
        mWifiLock.acquire();
        /* The audio manager and the media session are created only once */
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            mReceiverComponentName = new ComponentName(getPackageName(), RemoteControlReceiver
                    .class.getName());
            mediaSession = new MediaSessionCompat(this, "PlayerService",
                    mReceiverComponentName, null);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0)
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
            // The receiver is registered both with the audio manager and as the session's media
            // button receiver, so button presses reach RemoteControlReceiver on old and new
            // platform versions alike.
            mAudioManager.registerMediaButtonEventReceiver(mReceiverComponentName);
            // This first request uses an empty listener, so focus changes caused by it are
            // ignored. The focus that drives pause and resume is requested in startPlayback.
            mAudioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaSession.setActive(true);
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(mReceiverComponentName);
            PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    0, mediaButtonIntent, 0);
            mediaSession.setMediaButtonReceiver(mediaPendingIntent);
        }

        // The connectivity manager is created only once and reused
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) mContext.
                    getSystemService(CONNECTIVITY_SERVICE);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(LOG_TAG, "Service Destroyed");
        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        mOnAudioFocusChangeListener = null;
        NativeCircularBuffer.destroyQueue();
        // onCreate always creates mediaSession and mAudioManager, so they are non-null here.
        mediaSession.release();
        stopForeground(true);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(SERVICE_ID);
        // This closes the socket after a 250 ms sleep and makes the RecvAudio loop exit, which in
        // turn drops the foreground state. Focus was abandoned above, while the listener was set.
        setRunning(false);
        mAudioManager.unregisterMediaButtonEventReceiver(mReceiverComponentName);
        mPlaybackHandlerThread.quit();
        mWifiLock.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command toggles the session state between playing and paused. The position
        // and speed values reported are placeholders.
        if (mediaSession.getController().getPlaybackState().getState() ==
                PlaybackStateCompat.STATE_PLAYING) {
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0)
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
        } else {
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1)
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
        }

        // With START_STICKY_COMPATIBILITY the system gives no redelivery guarantee
        // for start intents.
        return START_STICKY_COMPATIBILITY;
    }

    public boolean isRunning() {
        return running;
    }


    public void setRunning(final boolean tempRuuning) {

        // The static flag and the native codec flag change together. The native receive loop and
        // RecvAudio's wait loop both stop on false.
        running = tempRuuning;
        CodecUtils.setRunning(tempRuuning);
        if (!mServiceIsOnDemoMode) {
            if (mSocket != 0) {
                try {
                    // The wait gives the native receive loop time to observe the cleared flag
                    // before its socket is closed underneath it. This relies on the 200 ms socket
                    // timeout set in Producer.
                    Thread.sleep(250);
                } catch (Exception e) {
                    Log.i(LOG_TAG, "Error while blocking the thread", e);
                }
                CodecUtils.closeUDPSocket(mSocket);
                mSocket = 0;
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                // Focus is abandoned only when a demo player exists. In live mode it is abandoned
                // when RecvAudio returns.
                mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            }
        }
    }

    public boolean isInStereo() {
        return mInStereo;
    }


    public void setmInStereo(boolean mInStereo) {
        this.mInStereo = mInStereo;
    }

    public void setCurrentChannelImageURl(String mCurrentChannelImageURl) {
        this.mCurrentChannelImageURl = mCurrentChannelImageURl;
    }

    public void setmServiceIsOnDemoMode(boolean mServiceIsOnDemoMode) {
        this.mServiceIsOnDemoMode = mServiceIsOnDemoMode;
    }

    public void setCurrentDemoFile(String currentDemoFile) {
        this.mCurrentDemoFile = currentDemoFile;
    }

    /**
     * Creates listener to monitor audio focus changes
     */
    private void setupAudioFocusListener() {

        mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Message msg = Message.obtain();
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        /* Ask the activity to stop streaming */
                        msg.arg1 = Constants.STOP_STREAMING;
                        try {
                            mMessenger.send(msg);
                        } catch (RemoteException e) {
                            Log.e(LOG_TAG, "error sending the message to the activity to stop " +
                                    "streaming", e);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // There is no break here on purpose. A transient loss records whether
                        // playback was running and then also lowers the volume like ducking does.
                        mShouldContinuePlaying = running;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        NativeCircularBuffer.turnDownVolume();
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(0, 0);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Playback is resumed only if it was running when a transient loss
                        // happened. A permanent loss or ducking never triggers a restart.
                        if (mShouldContinuePlaying) {
                            mShouldContinuePlaying = false;
                            /* Ask the activity to start streaming again */
                            msg.arg1 = Constants.START_STREAMING;
                            try {
                                mMessenger.send(msg);
                            } catch (RemoteException e) {
                                Log.e(LOG_TAG, "error sending the message to the activity to " +
                                        "start the streaming", e);
                            }
                        }
                        // Volume is restored on every gain, including after ducking, whether or
                        // not a restart was requested.
                        NativeCircularBuffer.turnUpVolume();
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                        }
                        break;
                    default:
                }
            }
        };
    }

    private void setupBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager
                        .EXTRA_NO_CONNECTIVITY, false);

                // Only a full loss of connectivity stops playback. Switching between networks is
                // ignored.
                if (noConnectivity) {
                    setRunning(false);
                }
            }
        };

    }

    /**
     * Requests audio focus, shows the playback notification and starts the playback
     */

    public void startPlayback(String notificationString) {
        /* If by any reason can not request audio focus we will not play */
        if (mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ==
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            updateRemoteControlKeys();
            Notification notification = getNotificationForPlayback(notificationString);
            if (notification != null) {
                // The first call goes foreground and marks the service running. Later calls only
                // refresh the notification, and on Android O and later the notification is not
                // refreshed at all. The notification channel is created only on O and later, where
                // it is required before posting.
                if (!running) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        String CHANNEL_ID = "channel";
                        CharSequence name = "channel";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name,
                                importance);
                        NotificationManager mNotificationManager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                    // running must be true before the handler message is sent. Otherwise
                    // RecvAudio's wait loop ends at once.
                    setRunning(true);
                    startForeground(SERVICE_ID, notification);

                } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES
                        .O) {
                    /*For older APIs only we inform notification manager that we need to update
                    * the message*/
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(SERVICE_ID, notification);
                }
            } else {
                Log.w(LOG_TAG, "Notification builder was not initialized; if you want " +
                        "notifications you must set the bilder first");
                // Without a notification playback still runs, only not in the foreground.
                if (!running) {
                    setRunning(true);
                }
            }
            if (!mServiceIsOnDemoMode) {
                // This is only queued. RecvAudio occupies the handler thread until running turns
                // false, so a second START_PLAYBACK waits behind the current session.
                mPlaybackHandler.sendEmptyMessage(START_PLAYBACK);
            } else {
                // In demo mode the demo file extra holds a raw resource id as a decimal string.
                // Any other value makes parseInt throw.
                int resourceId = Integer.parseInt(mCurrentDemoFile);
                if (mediaPlayer != null) {
                    // Any previous demo player is released first, so at most one plays at a time.
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(this, resourceId);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        }
    }


    private void updateChannelImageFromURL() {

        if (!mServiceIsOnDemoMode) {
            new BitmapLoader().execute(mCurrentChannelImageURl);
        } else {
            // The decoded bitmap is discarded.
            BitmapFactory.decodeFile(mCurrentChannelImageURl);
        }
    }

    private void updateRemoteControlKeys() {
        updateChannelImageFromURL();
    }

    /**
     * Gets the concrete notification that should be displayed
     *
     * @return Notification - the notification we should display if it was set, null if
     * NotificationBuilder was not set
     */
    public Notification getNotificationForPlayback(String notificationPlayback) {
        // Boolean.TRUE asks for the playing variant of the notification.
        // updateNotificationForPause passes FALSE for the paused one.
        return mNotificationBuilder != null ? mNotificationBuilder.buildNotification
                (notificationPlayback, getBaseContext(), mediaSession, Boolean.TRUE) : null;
    }

    /**
     * Updates the notification to show the paused state
     */
    public void updateNotificationForPause(String notificationPlayback) {
        if (mNotificationBuilder != null) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(SERVICE_ID,
                    mNotificationBuilder.buildNotification
                            (notificationPlayback, getBaseContext(), mediaSession, Boolean.FALSE));
        }
    }

    /**
     * Updates the notification playback text and the lockscreen music controls
     *
     * @param notificationPlayback  - the text to be displayed on the notification
     * @param channelTitle          - name of the current channel used like title on lockscreen
     * @param channelImageUrlString - the image that should be used for music remote control
     *                              METADATA
     */
    public void updateNotificationAndLockScreen(String notificationPlayback, String channelTitle,
                                                String channelImageUrlString) {
        Notification notification = getNotificationForPlayback(notificationPlayback);
        if (notification != null) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(SERVICE_ID, notification);
        }
        mCurrentChannelName = channelTitle;
        mCurrentChannelImageURl = channelImageUrlString;
        updateRemoteControlKeys();
    }

    /**
     * Starts the producer thread that receives the audio and blocks until the playback stops.
     */
    public void RecvAudio() {

        /* Prepare the native queue and the decoder */
        NativeCircularBuffer.initializeQueue(mInStereo);
        // The queue and decoder are reset before the producer starts, so no state from a previous
        // session is decoded.
        CodecUtils.resetDecoder();
        /* Create producer runnable and pass it here */
        Producer currentProducer = new Producer();

        Thread listenThread = new Thread(currentProducer, "Producer");
        listenThread.setPriority(Thread.MAX_PRIORITY);
        IntentFilter mNetworkStateFilter = new
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The connectivity receiver is registered only while a stream is active. The try around
        // unregister tolerates it having already been removed.
        registerReceiver(broadcastReceiver, mNetworkStateFilter);
        listenThread.start();

        // This polls every 10 ms and blocks the playback handler thread until setRunning(false) is
        // called from anywhere.
        while (running) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                Log.i(LOG_TAG, "Error while blocking the thread", e);
            }
        }
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.i(LOG_TAG, "Error while unregister receiver", e);
        }

        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(SERVICE_ID);
        // The notification is already cancelled, so it is not removed again when leaving the
        // foreground.
        stopForeground(Boolean.FALSE);
    }

    /**
     * Sets the channel title.
     *
     * @param channelTitle set channel title to be shown on the notification
     */
    public void setChanneltitle(String channelTitle){
        mCurrentChannelName =channelTitle;
    }

    public class LocalBinder extends Binder {
        public PlaybackService getService() {
            // Return this instance of LocalService so clients can call public methods
            return PlaybackService.this;
        }
    }

    class Producer implements Runnable {
        RTPHeader rtpHeader = new RTPHeader();

        @Override
        public void run() {
            /* Select preferred port and set timeout to 200ms */
            mSocket = CodecUtils.openUDPSocket(Constants.UDP_PORT, 200);
            if (mSocket < 0) {
                /* In case socket open fails log it and reset the socket */
                Log.e(LOG_TAG, "Error while creating socket for streaming");
                mSocket = 0;
            }

            // This blocks until the native loop ends. It also runs when opening the socket failed,
            // in which case it is given 0.
            CodecUtils.processIncomingAudio(mSocket, MAX_PACKET);
            Log.d(LOG_TAG, "Stopped!");
            if (mSocket != 0) {
                Log.d(LOG_TAG, "Closing socket " + mSocket);
                CodecUtils.closeUDPSocket(mSocket);
                mSocket = 0;
            }
            // Playback is stopped before the queue is destroyed. onDestroy may destroy the queue a
            // second time.
            NativeCircularBuffer.stopPlaybackFromCurrentQueue();
            NativeCircularBuffer.destroyQueue();
        }
    }

    private class BitmapLoader extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap albumArt = null;
            if (strings.length > 0) {
                if (strings[0] != null) {
                    try {
                        // A URL whose content is not an InputStream fails the cast. The general
                        // catch then turns that into a null bitmap.
                        albumArt = BitmapFactory.decodeStream((InputStream) (new URL(strings[0])).
                                getContent());
                    } catch (MalformedURLException e) {
                        Log.e(LOG_TAG, "The image URL was not formed correctly", e);
                        albumArt = null;
                    } catch (IOException e) {
                        /* Set the logo  to null */

                        albumArt = null;
                        Log.e(LOG_TAG, "Image was not downloaded correctly", e);
                    } catch (Exception e) {
                        albumArt = null;
                        Log.e(LOG_TAG, "Can not connect to the given URL", e);
                    }
                }
            }
            return albumArt;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
        }
    }

    /* This handler is used to sent messages to the player thread */
    private final class PlaybackHandler extends Handler {

        PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_PLAYBACK:
                    RecvAudio();
                    break;
                default:
                    break;
            }
        }
    }

}
