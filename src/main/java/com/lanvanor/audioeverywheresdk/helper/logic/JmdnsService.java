/*
 * Discovers devices of one mDNS service type with JmDNS during a timed scan window.
 * startDiscoveryService runs a background task that removes any previous JmDNS instance. The task
 * then binds a new one to the address NetworkHelper picks for scanning, holding a Wi-Fi multicast
 * lock, broadcasts a local scan-started intent and sleeps for the timeout. Each added service is
 * resolved on its own thread and passed to the JmdnsServiceHandler through mMainThreadHandler; the
 * handler decides whether discovery is complete. Stopping cancels the task, releases the lock,
 * clears mServices and closes JmDNS, optionally posting a timeout or interrupted failure to the
 * response handler.
 */
package com.lanvanor.audioeverywheresdk.helper.logic;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class JmdnsService {

    private static final String MULTICAST_TAG = "Jmdns";
    private static final String LOG_TAG = "JmdnsService";
    /**
     * Converts the scan timeout from seconds to milliseconds for the sleep; for example, 10
     * seconds gives a sleep of 10000 ms.
     */
    private static int ONE_SECOND_ON_MS = 1000;
    /**
     * Milliseconds given to every JmDNS resolve request and to getServiceInfo when a service is
     * added.
     */
    private static final int SERVICE_RESOLVE_INFO_TIMEOUT = 5000;

    /**
     * Set true when a scan starts and false on stop or timeout; the background task reports a
     * timeout only while it is still true.
     */
    private boolean                                 mIsRunning;
    private String                                  mServiceType;
    private Context                                 mContext;
    private int                                     mScanningTimeOut; //In seconds
    /**
     * Null whenever no JmDNS instance exists; addNewService and removeService check it so that
     * events arriving after cleanup are dropped.
     */
    private JmDNS                                   mJmdns = null;
    private FlushingAsyncTask                       mCurrentFlushingAsyncTask;
    private WifiManager.MulticastLock               mMulticastLock;
    /**
     * Keyed by service name and filled on the handler thread; the timeout check reads it from the
     * background task, so a rejected service must not stay in it.
     */
    private Map<String,ServiceInfo>                 mServices;
    private ServiceListener                         mServiceListener;
    private JmdnsServiceHandler                     mJmdnsHandler;
    private AudioEverywhereResponseHandler          mResponseHandler;
    private Handler                                 mMainThreadHandler;
    /**
     * True only while the unregister, remove-listener and close sequence runs in cleanupJMDNS.
     */
    private boolean                                 mServiceIsCleaning;

    /**
     * Passed to NetworkHelper.getIpforScanning so it picks the ethernet address when ethernet is
     * connected.
     */
    private boolean                                 mScanOverEthernet;


    public JmdnsService (Context context, int scanningTimeoutInSeconds, boolean scanOverEthernet,
                         AudioEverywhereResponseHandler responseHandler)
    {
        super();

        // A Handler built without a looper attaches to the constructing thread's looper, so every
        // post below runs on that thread, which must have a looper.
        mMainThreadHandler = new Handler();
        mServiceType = "_AsClient_LanvaNor._tcp.local.";
        mServices = new HashMap<>();
        mServiceListener = new JmdnsServiceListener();

        mContext = context;
        mScanningTimeOut = scanningTimeoutInSeconds;
        mResponseHandler = responseHandler;

        mScanOverEthernet = scanOverEthernet;

    }

    public boolean isServiceIsCleaning()
    {
        return mServiceIsCleaning;
    }

    // ---------------------------------------------------------------------------------------------
    //region Accessors

    @SuppressWarnings("unused")
    public JmdnsServiceHandler getHandler()
    {
        return mJmdnsHandler;
    }

    public void setHandler(JmdnsServiceHandler handler)
    {
        this.mJmdnsHandler = handler;
    }

    public void setScanningTimeOut(int mScanningTimeOut)
    {
        this.mScanningTimeOut = mScanningTimeOut;
    }

    public void setResponseHandler(AudioEverywhereResponseHandler mResponseHandler) {
        this.mResponseHandler = mResponseHandler;
    }

    //endregion

    // ---------------------------------------------------------------------------------------------
    //region Executed in the main thread

    public void startDiscoveryService()
    {
        // Execution of the started service
        if(! mIsRunning)
        {
            Log.d (LOG_TAG, "Started discovery service");

            // Set before the task starts so that its timeout check, made after the sleep, sees the
            // scan as running.
            mIsRunning = true;

            // After a timeout the task reference is still held because only mIsRunning was
            // cleared, so it is cancelled and replaced here.
            if(mCurrentFlushingAsyncTask != null)
            {
                mCurrentFlushingAsyncTask.cancel(true);
                mCurrentFlushingAsyncTask = null;
            }
            mCurrentFlushingAsyncTask = new FlushingAsyncTask ();
            // doInBackground does all the JmDNS setup and the wait off the calling thread.
            mCurrentFlushingAsyncTask.execute ();
        }
    }

    /**
     * isForTimeOut chooses between the DISCOVERY_TIME_OUT and DISCOVERY_INTERRUPTED failure
     * reasons, and notifyToHandler decides whether onFailure is posted at all.
     */
    public void stopDiscoveryService(final boolean isForTimeOut, final boolean notifyToHandler)
    {
        Log.i (LOG_TAG , "JMDNS service is stopping, for time out = " + isForTimeOut + "notifyToHandler " + notifyToHandler);
        mIsRunning = false;

        // Killing current scan task
        if(mCurrentFlushingAsyncTask != null)
        {
            // cancel(true) interrupts the task's sleep; the task logs the InterruptedException and
            // then, seeing isCancelled(), skips the timeout report.
            mCurrentFlushingAsyncTask.cancel(true);
            mCurrentFlushingAsyncTask = null;
        }

        if(mMulticastLock != null)
        {
            mMulticastLock.release ();
            mMulticastLock = null;
        }

        // clearing the discovered services
        mServices.clear();

        // On the main looper the cleanup moves to a new thread; on any other thread it runs
        // inline, so the log below may be written before cleanup has finished.
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cleanupJMDNS (isForTimeOut, notifyToHandler);
                }
            }).start();

        }
        else
        {
            cleanupJMDNS (isForTimeOut, notifyToHandler);
        }

        Log.i(LOG_TAG, "JMDNS service has stoped");
    }

    /**
     * Always asks for the failure callback, unlike the silent stop used when a service completes
     * discovery.
     */
    public void interruptScanning(boolean isForTimeOut)
    {
        // Ending the service
        stopDiscoveryService(isForTimeOut, true);
    }

    /**
     * Runs on the background task thread. When no scan address is returned, no lock or JmDNS is
     * created and mJmdns stays null.
     */
    private void initialize()
    {
        Log.i (LOG_TAG,"Initializing Discovery service");


        String address = NetworkHelper.getIpforScanning(mContext, mScanOverEthernet);

        // clearing the discovered services
        mServices.clear();

        if(address != null)
        {
            // Getting the wifi manager
            WifiManager wifiManager = (WifiManager) mContext.getSystemService (Context.WIFI_SERVICE);

            // Getting multicast lock
            mMulticastLock = wifiManager.createMulticastLock (MULTICAST_TAG);
            // With reference counting every acquire needs a matching release; the single acquire
            // here is released in stopDiscoveryService.
            mMulticastLock.setReferenceCounted (true);
            //To prevent multicast traffic from being turned off, if it was not already
            mMulticastLock.acquire ();

            try {
                // Binds JmDNS to the chosen interface address; on an IOException mJmdns stays null
                // and the else branch below runs.
                mJmdns = JmDNS.create(InetAddress.getByName (address));
            } catch (IOException e) {
                Log.e (LOG_TAG , "Exception while starting the JMDS service" , e);
            }

            // When creation failed, cleanup runs without notification; the multicast lock acquired
            // above stays held until stopDiscoveryService.
            if(mJmdns != null)
            {
                // Registering the listener for mServiceType starts the browse; added and removed
                // events then arrive on JmDNS threads.
                mJmdns.addServiceListener (mServiceType , mServiceListener);
            }
            else
            {
                // Cleaning
                cleanupJMDNS (false, false);
            }

        }

        Log.i (LOG_TAG,"JMDNS service has been initialized");
    }

    /**
     * Can run more than once. With mJmdns already null it only clears mServices and, if asked,
     * posts the failure. It is called before each initialize, after a failed creation and from
     * stopDiscoveryService.
     */
    private void cleanupJMDNS(final boolean isForTimeOut, boolean mustCallErrorHandler)
    {
        // Unregistration
        if(mJmdns != null)
        {
            try{
                mServiceIsCleaning = true;
                mJmdns.unregisterAllServices ();
                mJmdns.removeServiceListener (mServiceType , mServiceListener);
                mJmdns.close ();

                mServiceIsCleaning = false;


            }catch(Exception ex)
            {
                Log.e (LOG_TAG , "Error while cleaning jmdns" , ex);
            }
            // Nulled even when close threw, so the listener callbacks and the next initialize see
            // no instance.
            mJmdns = null;
        }

        mServices.clear();

        Log.i(LOG_TAG, "JMDNS Service has been cleaned");


        if(mustCallErrorHandler)
        {
            final AudioEverywhereException failure;

            if(isForTimeOut)
            {
                failure = new AudioEverywhereException (AudioEverywhereException.ExceptionReason.DISCOVERY_TIME_OUT);
            }
            else{
                failure = new AudioEverywhereException (AudioEverywhereException.ExceptionReason.DISCOVERY_INTERRUPTED);
            }

            // The failure is delivered on mMainThreadHandler's thread even when cleanup runs on a
            // worker thread.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    mResponseHandler.onFailure(failure);
                }
            });

        }
    }

    //endregion

    // ---------------------------------------------------------------------------------------------
    //region "Flushing AsyncTask"

    private class FlushingAsyncTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {

            // Removes any JmDNS left from an earlier scan before a new one is created.
            cleanupJMDNS(false, false);

            // creating JMDNS service
            initialize ();

            Log.d (LOG_TAG, "JMDNS created, sending message to application");
            // Notifying the application that the scan has started
            Intent intent = new Intent("com.lanvanor.audioeverywhere.scanServiceStarted");
            // Sent even when initialize created no JmDNS instance.
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
            Log.d (LOG_TAG, "JMDNS created, message sent");


            // Waiting some time
            try {
                // Int multiplication; for example, 30 seconds × 1000 = 30000 ms. A timeout of 0
                // skips the wait and checks immediately.
                Thread.sleep(mScanningTimeOut * ONE_SECOND_ON_MS);
            } catch (InterruptedException e) {
                Log.w (LOG_TAG,"Error while waiting for the jmds flush: " + e.getMessage ());
            }


            // Verifies if the scan task was cancelled
            if (isCancelled ()) {
                Log.i (LOG_TAG,"The scan task was cancelled");
            }
            else if(mIsRunning && mServices.isEmpty ())
            {
                // If the task was not cancelled and no service was found, reporting the timeout

                Log.i (LOG_TAG,"The discovery failed,service list is empty");
                // Only the flag is cleared here: JmDNS and the multicast lock stay in place, and
                // handling the timeout is left to mJmdnsHandler, called from this background
                // thread.
                mIsRunning = false;
                mJmdnsHandler.handleJmdnsTimeout();
            }


            return null;
        }

    }

    //endregion

    // ---------------------------------------------------------------------------------------------
    //region "JMDNS service listener"

    public class JmdnsServiceListener implements ServiceListener
    {

        /**
         * Left empty; resolution is driven from serviceAdded instead.
         */
        @Override
        public void serviceResolved(ServiceEvent serviceEvent) {
        }

        @Override
        public void serviceRemoved(final ServiceEvent serviceEvent) {

            // Posted so that removals touch mServices on the same thread as addNewService.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeService(serviceEvent);
                }
            });

        }

        @Override
        public void serviceAdded(final ServiceEvent serviceEvent) {

            // Starts resolving the new service; the thread below repeats the request until the
            // event carries info.
            mJmdns.requestServiceInfo(serviceEvent.getType(), serviceEvent.getName(), SERVICE_RESOLVE_INFO_TIMEOUT);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls every millisecond, re-requesting resolution, until the event's
                    // ServiceInfo is non-null.
                    while(serviceEvent.getInfo () == null)
                    {
                        // Waiting for 1 millisecond
                        try {
                            Thread.sleep(1);
                            mJmdns.requestServiceInfo(serviceEvent.getType(), serviceEvent.getName(), SERVICE_RESOLVE_INFO_TIMEOUT);
                        } catch (InterruptedException e) {
                            Log.e (LOG_TAG, "Error while adding a new service" , e);
                        }
                    }

                    // The resolve waits up to SERVICE_RESOLVE_INFO_TIMEOUT, so it is done here and
                    // not on the handler thread.
                    final JmDNS jmdns = mJmdns;
                    // mJmdns is copied to a local first, so a cleanup that nulls the field
                    // meanwhile yields a null serviceInfo instead of a call on null.
                    final ServiceInfo serviceInfo = jmdns == null ? null : jmdns.getServiceInfo(serviceEvent.getType(), serviceEvent.getName(), SERVICE_RESOLVE_INFO_TIMEOUT);

                    mMainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            addNewService(serviceEvent, serviceInfo);
                        }
                    });

                }
            }).start();



        }

        /**
         * Runs on the handler thread and does nothing after cleanup or before setHandler. If the
         * handler returns true, discovery stops without a failure. If it returns false, the map is
         * cleared, so the timeout still fires if no later service is accepted.
         */
        public void addNewService(ServiceEvent serviceEvent, ServiceInfo serviceInfo)
        {
            if((mJmdns != null) && (mJmdnsHandler != null))
            {
                final String serviceName = serviceEvent.getName();
                mServices.put (serviceName, serviceInfo);

                boolean completed = mJmdnsHandler.handleResolvedService(serviceName, serviceInfo, mResponseHandler);

                if(completed) {
                    // Called from the handler thread; when that is the main looper, cleanup
                    // continues on a new thread.
                    stopDiscoveryService(false, false);   //No failure notification
                }
                else
                {
                    mServices.clear();
                }
            }
        }

        /**
         * The handler gets the stored ServiceInfo, which is null for a name that was never stored
         * or was cleared after rejection.
         */
        public void removeService(ServiceEvent serviceEvent)
        {
            if((mJmdns != null) && (mJmdnsHandler != null))
            {
                final String serviceName = serviceEvent.getName();
                ServiceInfo serviceInfo = mServices.get(serviceName);

                mJmdnsHandler.handleRemovedService(serviceName, serviceInfo);

                mServices.remove(serviceName);
            }

        }

    }

    //endregion

    // ---------------------------------------------------------------------------------------------
    //region Interface JmdnsServiceHandler

    public interface JmdnsServiceHandler
    {
        void setTargetCanonicalName(String targetCanonicalName);
        /**
         * A true return ends discovery; serviceInfo may be null when resolution found no instance.
         */
        boolean handleResolvedService(String unqualifiedName, ServiceInfo serviceInfo, AudioEverywhereResponseHandler responseHandler);
        void handleRemovedService(String unqualifiedName, ServiceInfo serviceInfo);
        /**
         * Called on the background task thread when the scan window ends while running with no
         * stored service.
         */
        void handleJmdnsTimeout();
    }

//endregion

}
