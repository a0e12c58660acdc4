package com.lanvanor.audioeverywheresdk.helper.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;

/**
 * Runs pollInBackground once on start or forcePolling. Later polls run only when a subclass calls
 * scheduleNextPoll.
 */
public abstract class PollingService {
    private static final String LOG_TAG = "PollingService";
    private static final String INTENT_ACTION_SHOULD_POLL = "pollingservice.intent.action.shouldpoll";
    private static int sInstanceCount;

    private Context mContext;
    private long mId;   // Used for identification purposes for the listener
    private boolean mIsRunning;
    private long mCurrentInterval;
    private AlarmManager mAlarmManager;
    private PollingAsyncTask mPollingAsyncTask;
    private PendingIntent mPendingIntent;
    private String mPollAction;
    private AudioEverywhereResponseHandler mResponseHandler;
    private BroadcastReceiver mBroadcastReceiver;
    private int mCurrentDeviceType;

    /**
     * Creates a new polling service
     * @param timeInterval The polling interval.
     */
    public PollingService(Context context, long timeInterval) {
        super();
        mContext = context;
        mCurrentInterval = timeInterval;

        // Receiver that starts a poll when the scheduled alarm fires.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Time to start polling
                mPollingAsyncTask = new PollingAsyncTask();
                mPollingAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };

        // Each instance has its own action, so its PendingIntent, alarm and receiver are its own.
        mPollAction = INTENT_ACTION_SHOULD_POLL + "." + sInstanceCount++;
        mPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(mPollAction), 0);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Provides the identifier for this polling service.
     * @return the id
     */
    public long getId() {
        return mId;
    }

    /**
     * Returns if the polling service is still running or not.
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Returns if the service is polling or not.
     */
    public boolean isUpdating() {
        // Uses the non-short-circuit &, so this throws a NullPointerException if the service is
        // running while mPollingAsyncTask is null.
        return mIsRunning && (mPollingAsyncTask != null & mPollingAsyncTask.isUpdating());
    }

    /**
     * Sets the response handler to publish to after a poll.
     */
    public void setResponseHandler(AudioEverywhereResponseHandler responseHandler) {
        mResponseHandler = responseHandler;
    }

    /**
     * Gets the response handler to publish to after a poll.
     */
    public AudioEverywhereResponseHandler getResponseHandler() {
        return mResponseHandler;
    }

    /**
     * Starts the polling
     */
    public void start() {
        Log.i("PollingService", "start called");
        if (!mIsRunning) {
            // A new id per start lets listeners tell this run apart from earlier runs.
            mId = System.currentTimeMillis();

            // Register the broadcast receiver.
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(mPollAction));
            // Forcing poll
            mPollingAsyncTask = new PollingAsyncTask();
            mPollingAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            mIsRunning = true;
        }
    }

    /**
     * Instantly forces the device to poll
     */
    public void forcePolling() {
        // Skipped while a poll is running, so polls never overlap. The pending alarm is canceled,
        // so the next one must be scheduled again.
        if (mIsRunning && !mPollingAsyncTask.isUpdating()) {
            // Cancel the alarm time.
            mAlarmManager.cancel(mPendingIntent);

            // Forcing poll
            mPollingAsyncTask = new PollingAsyncTask();
            mPollingAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Stops the polling
     */
    public void stop() {
        Log.d("PollingService", "stop called");
        if (mIsRunning) {
            mIsRunning = false;

            // Cancel the alarm time.
            mAlarmManager.cancel(mPendingIntent);

            // Unregister the broadcast receiver.
            mContext.unregisterReceiver(mBroadcastReceiver);
            // A poll already running still finishes; only the reference is dropped.
            mPollingAsyncTask = null;
        }
    }

    /**
     * This method is responsible for scheduling the next poll.
     */
    public void scheduleNextPoll() {
        Log.d("PollingService", "Next poll scheduled for: " + mCurrentInterval);
        // Schedule the next update.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + mCurrentInterval, mPendingIntent);
    }

    /**
     * This method is responsible for performing the poll in the background.
     */
    public abstract void pollInBackground();

    private class PollingAsyncTask extends AsyncTask<Void, Void, Void> {

        // Set from creation, so a poll queued but not yet begun also counts as updating.
        volatile boolean mIsUpdating = true;

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                // The flag is cleared only on normal return. If pollInBackground throws, the task
                // stays marked as updating and forcePolling stops working.
                mIsUpdating = true;
                pollInBackground();
                mIsUpdating = false;
            }

            return null;
        }

        protected boolean isUpdating() {
            return mIsUpdating;
        }
    }

    /**
     * returns the current device type of this service
     */
    public int getCurrentDeviceType(){
        return mCurrentDeviceType;
    }

    /**
     * returns the current device type of this service
     */
    public int getmCurrentDeviceType() {
        return mCurrentDeviceType;
    }

    public void setCurrentDeviceType(int mCurrentDeviceType) {
        this.mCurrentDeviceType = mCurrentDeviceType;
    }
}
