/*
 * Shows a pull-to-refresh list of offers fetched through the injected connection facade, and
 * switches to an empty-state panel with a refresh button when none are available. onCreateView
 * builds both views, creates one shared response handler and sends the first request. The pull
 * gesture and the refresh button resend the request with that same handler after a one-second
 * delay on a Timer thread, posting back to the UI thread. Each callback stores or checks the
 * result in mOffers and toggles between the list and the empty state. Tapping a row hands the
 * offer to the hosting activity, which must implement FragmentTransitioner.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.NotificationBuilder;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.Constants;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.lanvanor.streamcatcher.ui.helpers.FragmentTransitioner;
import org.lanvanor.streamcatcher.ui.helpers.OfferListAdapter;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

public class OfferListFragment extends Fragment {

    @Inject
    ExxtractorConnectionFacade mConnectionFacade;
    @Inject
    public SkinManager mSkinManager;

    private PullToRefreshBase<AbsListView> mOfferList;
    private View mEmptyState;
    private View mEmptyStateIcon;
    private View mEmptyStateText;
    private Button mRefreshButton;
    private View mScanningProgress;

    /**
     * Holds the last list from a successful response, possibly null; onFailure reads it to decide
     * whether anything is still shown.
     */
    private List<CustomButton> mOffers;
    private OfferListAdapter mOfferListAdapter;

    private FragmentTransitioner mCurrentTransitioner;
    /**
     * One handler is reused by every request; offerListSetup creates it, so it is null until
     * onCreateView has run that method.
     */
    private AudioEverywhereResponseHandler offerListRequest;

    //region lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @Inject fields; this must come before the facade call below, which would
        // otherwise hit a null field.
        AudioEverywhereApplication.getObjectGraph().inject(this);

        NotificationBuilder notificationBuilder = new NotificationBuilder(
                getString(R.string.app_name),
                R.drawable.ic_notify,
                MainActivity.class);
        mConnectionFacade.setNotificationBuilder(notificationBuilder);
        // getActivity() is available here because onAttach runs before onCreate in the fragment
        // lifecycle.
        mOfferListAdapter = new OfferListAdapter(getActivity());
    }

    @Override
    public void onAttach(Activity theActivity) {
        super.onAttach(theActivity);

        // Checked at attach time so that later item clicks can call startDetailFragmentWithContent
        // without a cast failure.
        if (!(theActivity instanceof FragmentTransitioner)) {
            throw new IllegalStateException("Activity needs to implement the UISkin Protocol");
        }
        mCurrentTransitioner = (FragmentTransitioner) theActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View currentView = inflater.inflate(R.layout.offer_list_fragment, container, false);

        // offerListSetup must run first because it creates offerListRequest, and the request below
        // would otherwise carry a null handler; emptyStateSetup must also finish before any
        // response arrives, since the callbacks call showEmptyState.
        offerListSetup(currentView);
        emptyStateSetup(currentView);

        // 3 = tablet, 2 = phone
        int deviceType;
        if (mSkinManager.isTablet()) {
            deviceType = Location.TABLET;
        }
        else {
            deviceType = Location.PHONE;
        }

        // Runs on every view creation, so a recreated view fetches the offers again.
        mConnectionFacade.requestOffers(deviceType, offerListRequest);

        return currentView;
    }
    //endregion

    private void updateOfferList() {
        mOfferListAdapter.setCurrentOfferList(mOffers);
        // The adapter is attached again on each update rather than once at setup.
        mOfferList.getRefreshableView().setAdapter(mOfferListAdapter);
        mOfferListAdapter.notifyDataSetChanged();
        mOfferList.onRefreshComplete();

        // The count comes from the list just set, so an empty mOffers ends in the empty state.
        if(mOfferListAdapter.getCount()>0 ) {
            hideEmptyState();
        }
        else {
            showEmptyState();
        }
    }

    // region Interaction Setup
    private void offerListSetup(View view) {
        mOfferList = (PullToRefreshBase<AbsListView>) view.findViewById(R.id.offerList);
        mOfferList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
                // Position 0 is the list header, so rows are shifted by one: a tap at position 3
                // reads adapter item 2.
                if(position > 0) { //header is first item
                    CustomButton content = (CustomButton)mOfferListAdapter.getItem(position-1);
                    mCurrentTransitioner.startDetailFragmentWithContent(content);
                }
            }
        });

        // The no-argument success does nothing; a failure ends the pull-to-refresh indicator and,
        // with no offers listed, shows the empty state with its refresh button.
        offerListRequest = new AudioEverywhereResponseHandler<List<CustomButton>>() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(List<CustomButton> objects) {
                // Stored even when null or empty, so a later failure still treats the list as
                // having nothing to show.
                mOffers = objects;
                // With at least one offer, the list is shown and filled; a null or empty result
                // shows the empty state instead.
                if(objects!=null && objects.size()>0) {
                    hideEmptyState();
                    updateOfferList();
                } else {
                    showEmptyState();
                }
                mOfferList.onRefreshComplete();
            }

            @Override
            public void onFailure(AudioEverywhereException exception) {
                // A failure leaves an already shown list in place; the empty state appears only
                // when nothing was received before.
                if(mOffers == null || mOffers.isEmpty()) {
                    showEmptyState();
                }
                mOfferList.onRefreshComplete();
            }
        };

        // Declared final so the anonymous listener can capture it; it is computed once at setup,
        // so each refresh sends the value from view creation.
        final int deviceType;
        if (mSkinManager.isTablet()) {
            deviceType = Location.TABLET;
        }
        else {
            deviceType = Location.PHONE;
        }

        mOfferList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<AbsListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<AbsListView> refreshView) {
                // Waits 1000 ms on a Timer thread, then goes back to the UI thread to send the
                // request. A new Timer is made per refresh and ends once it has run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the single run lets the Timer's thread end; each
                        // refresh creates its own Timer.
                        timer.cancel();
                        // getActivity() returns null if the fragment has detached during the
                        // delay; the request is then dropped.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread so the handler's callbacks can touch the
                                // views.
                                mConnectionFacade.requestOffers(deviceType, offerListRequest);
                            }
                        });
                    }
                }, Constants.ONE_SECOND_ON_MILIS);
            }
        });
    }

    private void emptyStateSetup(View view) {
        mEmptyState = view.findViewById(R.id.offerEmptyState);
        mEmptyStateIcon = view.findViewById(R.id.emptyStateIcon);
        mEmptyStateText = view.findViewById(R.id.emptyStateText);
        mScanningProgress = view.findViewById(R.id.offerScanningProgress);

        mRefreshButton = (Button) view.findViewById(R.id.refresh_button);
        // Styles the button at setup; showEmptyState applies the style again each time the button
        // reappears.
        mSkinManager.updateAppButtonBackground(mRefreshButton);


        // Same mapping as in offerListSetup, kept final for capture by the click listener.
        final int deviceType;
        if (mSkinManager.isTablet()) {
            deviceType = Location.TABLET;
        }
        else {
            deviceType = Location.PHONE;
        }

        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the button for the progress indicator until a response comes back;
                // showEmptyState reverses the swap.
                mScanningProgress.setVisibility(View.VISIBLE);
                mRefreshButton.setVisibility(View.GONE);

                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling ends the Timer's thread after its one run; each tap makes a
                        // new Timer.
                        timer.cancel();
                        // Null once the fragment has detached during the delay, in which case the
                        // request is dropped.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mConnectionFacade.requestOffers(deviceType, offerListRequest);
                            }
                        });
                    }
                }, Constants.ONE_SECOND_ON_MILIS);
            }
        });
    }

    private void showEmptyState() {
        mEmptyState.setVisibility(View.VISIBLE);
        mEmptyStateIcon.setVisibility(View.VISIBLE);
        mEmptyStateText.setVisibility(View.VISIBLE);
        mRefreshButton.setVisibility(View.VISIBLE);
        // The style is reapplied because the button may have been hidden by an earlier tap.
        mSkinManager.updateAppButtonBackground(mRefreshButton);
        // The progress indicator is hidden because a response has arrived.
        mScanningProgress.setVisibility(View.GONE);
        mOfferList.setVisibility(View.GONE);
    }

    private void hideEmptyState() {
        mEmptyState.setVisibility(View.GONE);
        mOfferList.setVisibility(View.VISIBLE);
        // The inner list is set visible too, not only its pull-to-refresh wrapper.
        mOfferList.getRefreshableView().setVisibility(View.VISIBLE);
    }

    // endregion

    private int getDeviceType() {
        // Either size class maps to device type 3,
        // others to 2.
        boolean large = ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // screenLayout packs several fields, so masking with SCREENLAYOUT_SIZE_MASK isolates the
        // size bits before comparing, as on the line above.
        boolean xlarge = ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        if (xlarge || large) {
            return Location.TABLET;
        }
        else {
            return Location.PHONE;
        }
    }


}
