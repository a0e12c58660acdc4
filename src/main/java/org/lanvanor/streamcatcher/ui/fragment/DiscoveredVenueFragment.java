/*
 * Runs the screen for a discovered venue. A tab host holds a channel list tab, an information tab
 * and, when offers are available, an offer tab. Above it a banner area shows a pager of custom
 * buttons, a single featured button or an empty-state background. onCreateView builds the tabs and
 * then the pager adapter, and updateUIOnView relies on that adapter existing. Each onResume first
 * commits any deferred child transaction and refreshes the screen, then returns to scanning when
 * the connection is idle or starts a channel sync otherwise. Session start and end go to
 * AppTracking from onStart, onPause and onDestroy.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;
import com.koushikdutta.ion.Ion;

import java.util.List;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.bussines.AppTracking;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.helpers.UnicodeConverter;
import org.lanvanor.streamcatcher.ui.helpers.AutoScrollingLoopViewPager;
import org.lanvanor.streamcatcher.ui.helpers.ContentButtonPagerAdapter;

public class DiscoveredVenueFragment extends OnPlaybackUpdatableFragment {
    /**
     * Filled by the members-injection adapter, which sets these two fields and then runs
     * OnPlaybackUpdatableFragment's member injection; both stay null until that has run, and the
     * lifecycle methods below dereference them.
     */
    @Inject ExxtractorConnectionFacade mConnectionFacade;
    @Inject AppTracking mAppTracking;

    AutoScrollingLoopViewPager mContentPager;
    private View mPagerContainer;

    private FragmentTabHost mTabHost;
    ContentButtonPagerAdapter mSpecialButtonFragmentAdapter;
    private View mEmptyState;
    /**
     * A child replace transaction that putFeatureContentOnView built while the fragment was not
     * active; executePendingTransaction commits and clears it on the next onResume. Only one is
     * held, so a newer deferred transaction overwrites an older uncommitted one.
     */
    private FragmentTransaction mPendingTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View toRender = inflater.inflate(R.layout.discovered_venue, container, false);

        mContentPager = (AutoScrollingLoopViewPager) toRender.findViewById(R.id.contentButtonPager);
        mPagerContainer = toRender.findViewById(R.id.pager_container);
        mEmptyState = toRender.findViewById(R.id.contentEmptyState);

        mTabHost = (FragmentTabHost) toRender.findViewById(R.id.tabHost);
        // Setup must come before any addTab call; tab fragments go into android.R.id.tabcontent
        // through the child fragment manager, which is also where updateUIOnView looks them up.
        mTabHost.setup(getActivity().getBaseContext(), getChildFragmentManager(), android.R.id.tabcontent);

        setupTabsForView(inflater);

        setupContentPager();

        // Only the tab strip is hidden; the tabs stay added, so the current tab's content is still
        // shown.
        if (!mConnectionFacade.areFilesEnabled()) {
            mTabHost.getTabWidget().setVisibility(View.GONE);
        }

        return toRender;
    }

    ////////////////////////////////////////////////////
    //                 Fragment Lifecycle             //
    ////////////////////////////////////////////////////
    @Override
    public void onDestroy() {
        super.onDestroy();
        mAppTracking.reportSessionHasEnded();
    }

    @Override
    public void onStart(){
        super.onStart();
        mAppTracking.reportSessionHasStarted();
    }

    @Override
    public void onPause() {
        super.onPause();
        //If we are not playing when we pause then the tracked session ends
        if ( (mConnectionFacade.getCurrentAudioChannel() == null) ||
                    (mConnectionFacade.getCurrentAudioChannel().getState() != AudioChannel.ChannelStatus.PLAYING) ){
            mAppTracking.reportSessionHasEnded();
        }
        mContentPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();

        reconfigureActionBar();
        // Committed before updateUIOnView so that a replace deferred while inactive lands first;
        // the refresh below may then build and commit a newer one on top of it.
        executePendingTransaction();

        updateUIOnView(true, true);

        mConnectionFacade.stopPlaybackWithoutService();

        //While idle go back to scanning, otherwise sync the channels of the current venue
        if (mConnectionFacade.getCurrentManagerState() == StateChangeInformation.ManagerState.CurrentlyIdle){
            startScanningFragment();
        }else {
            mCurrentTransitioner.startChannelSync();
        }
    }

    ////////////////////////////////////////////////////
    //                 View Setup Code                //
    ////////////////////////////////////////////////////
    private void setupTabsForView(LayoutInflater inflater) {
        View audioIndicator = inflater.inflate(R.layout.custom_tab, null);
        ((ImageView) audioIndicator.findViewById(R.id.tabIcon)).setImageResource(R.drawable.ic_audio);

        View informationIndicator = inflater.inflate(R.layout.custom_tab, null);
        ((ImageView) informationIndicator.findViewById(R.id.tabIcon)).setImageResource(R.drawable.ic_about);

        View offerIndicator = inflater.inflate(R.layout.custom_tab, null);
        ((ImageView) offerIndicator.findViewById(R.id.tabIcon)).setImageResource(R.drawable.ic_plus);

        // FragmentTabHost uses these tab tags as the child fragment tags, which is how
        // updateUIOnView finds the channel list through getCurrentTabTag.
        mTabHost.addTab(mTabHost.newTabSpec("channelInfo").setIndicator(audioIndicator),
                ChannelListFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("otherInfo").setIndicator(informationIndicator),
                InformationFragment.class, null);

        if (mConnectionFacade.areOffersAvailable()) {
            mTabHost.addTab(mTabHost.newTabSpec("offerInfo").setIndicator(offerIndicator),
                    OfferListFragment.class, null);
        }

        mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                configureTabIndicator();
            }
        });

        // The change listener does not fire for the tab that is already current at setup, so the
        // indicators are configured once by hand.
        configureTabIndicator();
    }

    private void configureTabIndicator() {
        // Every tab's underline takes the skin's secondary colour, but only the current tab's is
        // visible; with three tabs and tab 1 current, indices 0 and 2 are set to GONE and index 1
        // to VISIBLE.
        for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
            View tabIndicator = mTabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tabIndicator);

            tabIndicator.setBackgroundColor(mSkinManager.getSecondaryColor());

            if (i == mTabHost.getCurrentTab()) {
                tabIndicator.setVisibility(View.VISIBLE);
            } else {
                tabIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no buttons the empty state is shown whatever updateBanner is. With one button and
     * updateBanner the single featured page replaces the pager, and with two or more the pager is
     * shown. With updateBanner false and at least one button, the banner views stay as they are.
     */
    @Override
    public void updateUIOnView(boolean withSmoothScroll, boolean updateBanner){
        //Find the current Tab and update its content
        Fragment toUpdate = getChildFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());

        // Only the channel list tab has a refresh hook; findFragmentByTag returns null before the
        // tab fragment is added, and instanceof is false for null.
        if (toUpdate instanceof ChannelListFragment){
            ((ChannelListFragment) toUpdate).updateChannelList(withSmoothScroll);
        }

        View currentView = getView();
        // The list must not be null because its size is read below; it is fetched even when the
        // view is gone, since the banner update at the end still uses it.
        List<CustomButton> customButtons = mConnectionFacade.getCustomButtons();

        //If we are able to find the current view update it
        if (currentView != null){
            //If we have no buttons hide the pager
            if (customButtons.size() <= 0){
                mPagerContainer.setVisibility(View.GONE);
                getView().findViewById(R.id.singleFeatureContent).setVisibility(View.GONE);

                //And put up the default background
                ImageView background = (ImageView) mEmptyState.findViewById(R.id.emptyStateBackground);

                Ion.with(getActivity().getBaseContext())
                        .load(mSkinManager.getBackgroundForTextMessages())
                        .intoImageView(background);

                // Ion loads the skin image asynchronously, so this white background is what shows
                // behind the image view while that load is pending.
                background.setBackgroundColor(getResources().getColor(android.R.color.white));

                mEmptyState.setVisibility(View.VISIBLE);

            }else if ( (customButtons.size() == 1) && updateBanner){
                putFeatureContentOnView();

            }else if (updateBanner){
                mPagerContainer.setVisibility(View.VISIBLE);
                // The adapter is notified here with its old list; the block at the end then
                // replaces the list and notifies again.
                mSpecialButtonFragmentAdapter.notifyDataSetChanged();
                mEmptyState.setVisibility(View.GONE);
                getView().findViewById(R.id.singleFeatureContent).setVisibility(View.GONE);
            }
        }

        if (updateBanner) {
            // Runs even when getView is null, so the adapter and pager must already exist, which
            // holds once onCreateView has run setupContentPager.
            mSpecialButtonFragmentAdapter.setCurrentContentList(customButtons);
            mContentPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows the first custom button as a single page in singleFeatureContent and hides the pager;
     * callers must ensure the list is non-empty, because get(0) below is read without a check.
     */
    private void putFeatureContentOnView() {
        mPagerContainer.setVisibility(View.GONE);
        mEmptyState.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.singleFeatureContent).setVisibility(View.VISIBLE);
        CustomButton button = mConnectionFacade.getCustomButtons().get(0);
        GenericContentButtonFragment toReplace;

        // The content type must be non-null; "text" selects the text page, and any other value
        // selects the image page.
        if (button.getContentType().equals("text")) {
            toReplace = new TextCustomButton();
        } else {
            toReplace = new ImageContentButton();
        }
        Bundle args = new Bundle();
        args.putSerializable("specialChannelKey", button);
        toReplace.setArguments(args);

        // The listener lives only in this fragment's field, not in its arguments, so a page
        // recreated from saved state has none.
        toReplace.setOnPageClickListener(new ContentButtonPagerAdapter.OnPageClickedListener(){
            @Override
            public void onPageClicked(CustomButton clickedCustomButton, int clickedPage) {
                startButtonDetailWithContentButton(clickedCustomButton);
            }
        });

        mPendingTransaction = getChildFragmentManager().beginTransaction();
        mPendingTransaction.replace(R.id.singleFeatureContent, toReplace);

        //Check to see if we are still in the resumed state before executing this code
        if (isFragmentActive()){
            // When not active, the transaction waits in mPendingTransaction until
            // executePendingTransaction runs in onResume.
            mPendingTransaction.commit();
            mPendingTransaction = null;
        }
    }

    private void executePendingTransaction() {
        if (mPendingTransaction != null){
            mPendingTransaction.commit();
            mPendingTransaction = null;
        }
    }

    private void setupContentPager() {
        //Set up our click handling and attach our callback to the listener
        mSpecialButtonFragmentAdapter =  new ContentButtonPagerAdapter(getChildFragmentManager(),
                new ContentButtonPagerAdapter.OnPageClickedListener(){
                    @Override
                    public void onPageClicked(CustomButton clickedCustomButton, int clickedPage) {
                        startButtonDetailWithContentButton(clickedCustomButton);
                    }
                });

        mContentPager.setAdapter(mSpecialButtonFragmentAdapter);
        mSpecialButtonFragmentAdapter.setCurrentContentList(mConnectionFacade.getCustomButtons());
        mContentPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void reconfigureActionBar(){
        mCurrentSkinner.configureActionBarWithSkin(R.drawable.ic_menu, mSkinManager.getPrimaryColor());
        changeStatusBarName(UnicodeConverter.decode(mSkinManager.getVenueName()));
    }
}
