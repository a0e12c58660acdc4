/*
 * Shows the found audio channels in a pull-to-refresh list and starts or stops playback when one
 * is tapped. onCreate injects the dependencies and builds the list adapter. onCreateView wires the
 * list and refresh button; both ask the connection facade to refresh after a one-second delay.
 * updateUI copies the facade's current channel list into the adapter, selects the current channel,
 * and switches between the list and an empty state. Playback is handed to the host activity, which
 * must implement AudioPlayer or onAttach throws.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanvanor.audioeverywheresdk.NotificationBuilder;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.bussines.AppTracking;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.Constants;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.lanvanor.streamcatcher.ui.helpers.AudioChannelListAdapter;
import org.lanvanor.streamcatcher.ui.helpers.AudioPlayer;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

/**
 * This fragment shows the user the list of audio channels that were found.
 */
public class ChannelListFragment extends Fragment {

    private static final String LOG_TAG = "ChannelListFragment";

    private PullToRefreshBase<AbsListView> mChannelsList;
    private View mEmptyState;
    private View mScanningProgress;
    private Button mRefreshButton;

    /**
     * Set by ChannelListFragment$$InjectAdapter when the object graph injects this fragment in
     * onCreate; null before that.
     */
    @Inject
    AppTracking mAppTracking;

    @Inject
    ExxtractorConnectionFacade mConnectionFacade;

    @Inject
    public SkinManager mSkinManager;

    private AudioChannelListAdapter mAudioChannelListAdapter;
    private AudioPlayer mCurrentAudioPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  The "NotificationBuilder" will build an object that will be used by other sdk modules
        //  to build the notification that will be showed to the user.
        AudioEverywhereApplication.getObjectGraph().inject(this);

        // Must come after the inject call above: mConnectionFacade, used just below, is null until
        // then.
        NotificationBuilder notificationBuilder = new NotificationBuilder(
                getString(R.string.app_name),
                R.drawable.ic_notify,
                MainActivity.class);

        mConnectionFacade.setNotificationBuilder(notificationBuilder);

        // Created here so it exists before onCreateView calls setupChannelList and onResume calls
        // updateUI.
        mAudioChannelListAdapter = new AudioChannelListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView;
        currentView = inflater.inflate(R.layout.channel_list_layout, container, false);

        mChannelsList = (PullToRefreshBase<AbsListView>) currentView.findViewById(R.id.audioChannelsList);

        mChannelsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<AbsListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<AbsListView> refreshView) {

                // A new java.util.Timer is created for each refresh and the facade call runs after
                // one second on that timer's background thread, not on the UI thread. The timer
                // ends once it has run.
                final Timer delayedTimer = new Timer();
                delayedTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling from inside its own task ends this one-shot Timer's thread
                        // once the refresh call is made.
                        delayedTimer.cancel();
                        mConnectionFacade.refreshCurrentChanelCollection();
                    }
                }, Constants.ONE_SECOND_ON_MILIS);
            }
        });

        mEmptyState = currentView.findViewById(R.id.channelEmptyState);
        mScanningProgress = currentView.findViewById(R.id.channelListScanningProgress);
        mRefreshButton = (Button) currentView.findViewById(R.id.refresh_button);

        mSkinManager.updateAppButtonBackground(mRefreshButton);

        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows progress in place of the button until updateUI is called again with a
                // non-empty list, which hides the empty state; the progress view and button are
                // only reset in the empty branch.
                mScanningProgress.setVisibility(View.VISIBLE);
                mRefreshButton.setVisibility(View.GONE);

                final Timer delayedTimer = new Timer();

                delayedTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        delayedTimer.cancel();
                        mConnectionFacade.refreshCurrentChanelCollection();
                    }
                }, Constants.ONE_SECOND_ON_MILIS);
            }
        });

        setupChannelList();

        return currentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        mAppTracking.reportSessionHasStarted();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        mAppTracking.reportSessionHasEnded();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume the adapter is reloaded from the facade and the current channel is
        // selected.
        updateUI(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //  The start and stop of the streaming is delegated to the activity, so make sure that
        // the activity implements it.
        if (activity instanceof AudioPlayer) {
            // Kept for the fragment's lifetime; startPlaybackOfChannel and stopCurrentStream rely
            // on it being set here.
            mCurrentAudioPlayer = (AudioPlayer) activity;
        } else
            throw new IllegalStateException("Activity needs to implement the Audio Player Protocol");
    }

    public void startPlaybackOfChannel(AudioChannel channel) {
        mCurrentAudioPlayer.playSelectedChannel(channel);
    }

    public void stopCurrentStream() {
        mCurrentAudioPlayer.stopStream();
    }

    private void setupChannelList() {

        mAudioChannelListAdapter.setCurrentAudioList(mConnectionFacade.getChannelList());
        mChannelsList.getRefreshableView().setAdapter(mAudioChannelListAdapter);
        mChannelsList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Depending on the current status of the item selected, we can start
                // a playback or stop current streaming.
                AudioChannel audioChannel;
                // On non-tablet layouts the clicked position is one ahead of the adapter index, so
                // position 3 reads item 2; tablets use the position unchanged. updateUI applies
                // the same +1 when selecting.
                if (!mSkinManager.isTablet()){
                    audioChannel = (AudioChannel) mAudioChannelListAdapter.getItem(position - 1);
                }
                else{
                    audioChannel = (AudioChannel) mAudioChannelListAdapter.getItem(position);
                }
                // Tapping the channel that is playing stops it; tapping any other channel starts
                // it.
                if (audioChannel.getState() == AudioChannel.ChannelStatus.PLAYING) {
                    stopCurrentStream();
                } else {
                    startPlaybackOfChannel(audioChannel);
                }
            }
        });
    }

    private void updateUI (final boolean withSmoothScroll){
        mAudioChannelListAdapter.setCurrentAudioList(mConnectionFacade.getChannelList());
        mAudioChannelListAdapter.notifyDataSetChanged();

        // Queued on the view's thread so the selection runs after this method returns, once the
        // adapter change above has been processed.
        mChannelsList.post(new Runnable() {
            @Override
            public void run() {
                //  Highlight the current playing selection if we need to.
                if(withSmoothScroll) {
                    if (mSkinManager.isTablet())
                    {
                        mChannelsList.getRefreshableView().requestFocusFromTouch();
                        mChannelsList.getRefreshableView().setSelection(mConnectionFacade.getCurrentChannelIndex());
                    }
                    else{
                        // Adds 1 to match the offset in the click handler, e.g. current channel
                        // index 0 selects list position 1.
                        mChannelsList.getRefreshableView().setSelection(mConnectionFacade.getCurrentChannelIndex() + 1);
                    }
                }
            }
        });
        // Ends the pull-to-refresh indicator on each update, whether or not channels were found.
        mChannelsList.onRefreshComplete();

        // With no channels the list is hidden and the refresh button shown instead of the progress
        // view.
        if (mAudioChannelListAdapter.getCount() == 0) {
            mEmptyState.setVisibility(View.VISIBLE);
            mScanningProgress.setVisibility(View.GONE);
            mRefreshButton.setVisibility(View.VISIBLE);
            mChannelsList.setVisibility(View.GONE);
        } else {
            mChannelsList.setVisibility(View.VISIBLE);
            mChannelsList.getRefreshableView().setVisibility(View.VISIBLE);
            mEmptyState.setVisibility(View.GONE);
            mAudioChannelListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Public entry point for refreshing the shown list from outside this fragment; it runs the
     * same update as onResume, with the scroll choice left to the caller.
     */
    public void updateChannelList(final boolean withSmoothScroll) {

        updateUI(withSmoothScroll);

    }
}
