/*
 * Reports app usage to Google Analytics as events in one category through a single Tracker built
 * from an XML configuration. Discovered boxes, playback requests and playback time are kept as
 * running counters on the instance, so each event carries the total so far rather than the
 * increment. Session length is measured between the start and end calls.
 */
package org.lanvanor.streamcatcher.webservice.app.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Date;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.bussines.AppTracking;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;

public class GoogleAnalyticsAppTracking implements AppTracking {
	public final static String REPORT_CATEGORY = "Report";
	public final static String CHANNELS_LABEL = "Channels";
	public final static String ACTIVITY_LABEL = "Activity";
	public final static String MY_BOX_LABEL = "MyBox";
	public final static String TOTAL_PLAYBACK_TIME_LABEL = "TotalPlaybackTime";
	public final static String TOTAL_TIME_ACTION = "TotalTime";
	public final static String SEEN_BOXES_ACTION = "SeenBoxes";
	public final static String SEEN_CHANNELS_ACTION = "SeenChannels";
	public final static String REQUESTED_CHANNELS_ACTION = "RequestedChannels";
			
	/**
	 * Created once in the constructor and used by every report method to send its event.
	 */
	private Tracker mChannelTracker;
	private long mSeenBoxes;
	private int mChannelsPlayed;
	private long mTotalPlaybackTime;
	private long mSessionStartTimestamp;
	
	public GoogleAnalyticsAppTracking(){
		initializeTracker();
	}
	
	/**
	 * The application context must already be available, since the tracker comes from the
	 * GoogleAnalytics instance for that context.
	 */
	private void initializeTracker(){
		Context context = AudioEverywhereApplication.getContext();
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		mChannelTracker = analytics.newTracker(R.xml.analytics_config);
	}
	
	@Override
	public void reportDiscoveredExxtractor(){
		mSeenBoxes++;
		mChannelTracker.send(new HitBuilders.EventBuilder()
	    .setCategory(REPORT_CATEGORY)
	    .setLabel(SEEN_BOXES_ACTION)
	    .setAction(MY_BOX_LABEL)
	    .setValue(mSeenBoxes)
	    .build());
	}
	
	@Override
	public void reportAvailableChannels(long availableChannels){
		mChannelTracker.send(new HitBuilders.EventBuilder()
	    .setCategory(REPORT_CATEGORY)
	    .setLabel(SEEN_CHANNELS_ACTION)
	    .setAction(CHANNELS_LABEL)
	    .setValue(availableChannels)
	    .build());
	}
	
	@Override
	public void reportRequestedPlayback(){
		// Counts requests made through this instance, so the third call sends a value of 3.
		mChannelsPlayed++;
		mChannelTracker.send(new HitBuilders.EventBuilder()
	    .setCategory(REPORT_CATEGORY)
	    .setAction(CHANNELS_LABEL)
	    .setLabel(REQUESTED_CHANNELS_ACTION)
	    .setValue(mChannelsPlayed)
	    .build());
	}
	
	@Override
	public void reportPlaybackTime(long deltaPlaybackTime){
		// Deltas of 3000 then 2000 send 3000 and then 5000, because the sum lasts for the whole
		// life of this object.
		mTotalPlaybackTime += deltaPlaybackTime;
		mChannelTracker.send(new HitBuilders.EventBuilder()
	    .setCategory(REPORT_CATEGORY)
	    .setAction(ACTIVITY_LABEL)
	    .setLabel(TOTAL_PLAYBACK_TIME_LABEL)
	    .setValue(mTotalPlaybackTime)
	    .build());
	}

	@Override
	public void reportSessionHasStarted() {
		mSessionStartTimestamp = new Date().getTime();
	}

	@Override
	public void reportSessionHasEnded() {
		long currentTimestamp = new Date().getTime();
		// Milliseconds since the last reportSessionHasStarted; ending again without a new start
		// keeps counting from the same timestamp.
		long timeElapsed = currentTimestamp - mSessionStartTimestamp;
		mChannelTracker.send(new HitBuilders.EventBuilder()
	    .setCategory(REPORT_CATEGORY)
	    .setLabel(ACTIVITY_LABEL)
	    .setAction(TOTAL_TIME_ACTION)
	    .setValue(timeElapsed)
	    .build());
	}
}
