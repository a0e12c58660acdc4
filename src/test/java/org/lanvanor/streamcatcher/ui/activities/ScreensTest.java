package org.lanvanor.streamcatcher.ui.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.carouselviewpager.CarouselViewPager;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.host.BoxStandIn;
import org.lanvanor.streamcatcher.host.Host;
import org.lanvanor.streamcatcher.ui.fragment.GenericContentButtonFragment;
import org.lanvanor.streamcatcher.ui.helpers.AudioChannelListAdapter;
import org.lanvanor.streamcatcher.ui.helpers.AutoScrollingMultiViewPager;
import org.lanvanor.streamcatcher.ui.helpers.AutoScrollingViewPagerWithAspectRatio;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens around the venue: About with its support mail and Help, the rating prompt, the
 * channel rows and banner pagers the venue screen is made of, and, against the box stand-in, the
 * ad screen and a venue without banners.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static BoxStandIn sBox;
    private MainActivity mActivity;

    @BeforeClass
    public static void startBox() throws Exception {
        sBox = BoxStandIn.start(false);
    }

    @AfterClass
    public static void stopBox() throws Exception {
        sBox.stop();
    }

    @Before
    public void startApp() {
        Host.setDeviceFingerprint();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(0);
        // Confirms the Wi-Fi dialog shown at start, leaving the app on server selection with
        // nothing covering it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aboutSendsTheSupportMailWithTheDebugTextAndOpensHelp() {
        // Registers a handler for SENDTO on mailto before About opens, so the contact option's
        // intent has an activity to resolve to.
        installApp(Intent.ACTION_SENDTO, "mailto");
        pickFromDrawer(2);
        assertEquals("StreamCatcher version 3.2.7", text(R.id.about_app_version));
        // The year comes from the calendar at run time, so the expected text follows the clock.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Lanvanor. All rights reserved.",
                text(R.id.copyright_label));

        mActivity.findViewById(R.id.contactUsOption).performClick();
        // getNextStartedActivity returns the intent the app started, which lets its action,
        // recipient and body be inspected.
        Intent mail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must begin with the describe-the-issue text followed directly by the app
        // version line.
        assertTrue(body, body.startsWith(mActivity.getString(R.string.emailDescribeIssue)
                + "App version: 3.2.7\n"));
        // Only the start of the build fingerprint line is checked.
        assertTrue(body, body.contains("Build fingerprint: generic/sdk_phone64/"));

        mActivity.findViewById(R.id.helpOption).performClick();
        Host.idle(0);
        assertEquals("Help", Host.currentScreen(mActivity));
        assertEquals("How do I use the app?", text(R.id.howToUseTheAppQuestion));
        mActivity.findViewById(R.id.detailBackButton).performClick();
        Host.idle(0);
        assertEquals("aboutFragmentTag", Host.currentScreen(mActivity));
    }

    @Test
    public void onADeviceWithoutWifiTheSupportMailSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without any Wi-Fi NetworkInfo, the mail reports the not-connected string in place of an
        // IP address.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        installApp(Intent.ACTION_SENDTO, "mailto");
        pickFromDrawer(2);

        mActivity.findViewById(R.id.contactUsOption).performClick();
        String body = shadowOf(mActivity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Wi-Fi IP address: " + mActivity.getString(R.string.notConnectedToWifi) + "\n"));
    }

    @Test
    public void anHourAfterASuccessfulPlayTheRatingPromptOpensTheMarket() {
        installApp(Intent.ACTION_VIEW, "market");
        // Starts the rater's timer, as a successful play does.
        mActivity.mCurrentRater.initializeRateRequests();
        // At 3,600,000 - 1 = 3,599,999 ms no prompt shows yet. The next millisecond brings it, so
        // the delay is exactly one hour.
        Host.idle(3600 * 1000 - 1);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Host.idle(1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mActivity.getString(R.string.rateApp_dialogTitle), shadowOf(prompt).getTitle());

        // Accepting opens the store page for the app's package and stores showAppRate as false.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        Intent market = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("market://details?id=org.lanvanor.streamcatcher", market.getDataString());
        assertFalse(mActivity.getSharedPreferences("AppRatePreferences", 0).getBoolean("showAppRate", true));
    }

    @Test
    public void aVideoAdCountsDownToItsSkipButtonWhichOpensTheVenue() throws Exception {
        ((ObjectNode) sBox.data.get("location")).putObject("advertisement").put("type", "video")
                .put("url", "http://127.0.0.1:8000/files/ad.mp4").put("skip", 4).put("skipEnabled", true);
        connectToTheBox("adFragment");
        View skip = mActivity.findViewById(R.id.skipButtonLayout);
        // Before the video is prepared, the skip button cannot be pressed.
        assertFalse(skip.isEnabled());

        // The device's player has the video ready.
        VideoView video = mActivity.findViewById(R.id.videoPlayer);
        assertEquals("http://127.0.0.1:8000/files/ad.mp4", shadowOf(video).getVideoURIString());
        // The shadowed VideoView plays nothing, so the prepared callback is called by hand with a
        // new MediaPlayer, and that starts the countdown.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        Host.idle(0);
        // Right after prepare the label reads "Skip in 4". After 4000 ms it shows the skip-ad text
        // and the button is enabled.
        assertEquals("Skip in 4", text(R.id.buttonText));
        Host.idle(4000);
        assertEquals(mActivity.getString(R.string.skipAd), text(R.id.buttonText));
        assertTrue(skip.isEnabled());

        skip.performClick();
        Host.idle(0);
        assertEquals("ChannelList", Host.currentScreen(mActivity));
    }

    @Test
    public void aVenueWithoutBannersShowsTheDefaultOnes() throws Exception {
        ((ObjectNode) sBox.data.get("location")).remove("advertisement");
        // An empty buttons array leaves the venue with no banners of its own.
        sBox.data.putArray("buttons");
        connectToTheBox("ChannelList");
        // Runs the looper in 100 ms steps, at most 50 of them, until the box has logged a /buttons
        // request. The extra 500 ms lets the answer reach the pager.
        for (int step = 0; step < 50 && !sBox.requests.toString().contains("/buttons"); step++) {
            Host.runMainLooper(mActivity, 100);
        }
        Host.runMainLooper(mActivity, 500);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.pager_container).getVisibility());
        Set<String> banners = new HashSet<>();
        // Banner pages are child fragments of the ChannelList fragment, each carrying its
        // CustomButton under "specialChannelKey". A set of titles makes page order and repeated
        // pages irrelevant.
        for (Fragment page : mActivity.getSupportFragmentManager().findFragmentByTag("ChannelList")
                .getChildFragmentManager().getFragments()) {
            if (page instanceof GenericContentButtonFragment) {
                banners.add(((CustomButton) page.getArguments().getSerializable("specialChannelKey")).getTitle());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Welcome", "Listen to any screen")), banners);
    }

    @Test
    public void aChannelListWithAMissingEntryShowsItsOtherRows() {
        AudioChannelListAdapter adapter = new AudioChannelListAdapter(mActivity);
        // A null entry first, then a real channel: the adapter must still build the row for the
        // second.
        adapter.setCurrentAudioList(Arrays.asList(null, new AudioChannel().setTitle("Terrace")));
        ListView list = new ListView(mActivity);
        list.setAdapter(adapter);
        layOut(list, 800, 1000);
        // Child 1 is the row for "Terrace"; child 0 belongs to the null entry.
        assertEquals("Terrace", ((TextView) list.getChildAt(1).findViewById(R.id.ChannelLabel)).getText().toString());
    }

    @Test
    public void bannerPagersMadeInCodeTakeTheirSizeFromTheDefaultRatio() {
        // Built with only a context, the pager has no layout attributes. In an 800 by 450 parent
        // its width comes out at 450, the parent's height.
        AutoScrollingMultiViewPager multi = new AutoScrollingMultiViewPager(mActivity);
        layOut(multi, 800, 450);
        assertEquals(450, multi.getLayoutParams().width);
        assertEquals(mActivity.getResources().getDimensionPixelOffset(R.dimen.pageMargin), multi.getPageMargin());
        assertEquals(6, multi.getOffscreenPageLimit());

        // The single pager sizes the other way: in the same 800 by 450 parent its height comes out
        // at 800, the parent's width.
        AutoScrollingViewPagerWithAspectRatio single = new AutoScrollingViewPagerWithAspectRatio(mActivity);
        layOut(single, 800, 450);
        assertEquals(800, single.getLayoutParams().height);
    }

    @Test
    public void aBannerCarouselDraggedOnReportsRealPages() {
        CarouselViewPager carousel = new CarouselViewPager(mActivity);
        // A two-page adapter of plain views. Each page is added to its container, removed on
        // destroy and matched by identity, the least a PagerAdapter needs.
        carousel.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(mActivity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        // Notifying after setAdapter makes the carousel read the page count of 2.
        carousel.getAdapter().notifyDataSetChanged();
        List<Integer> scrolled = new ArrayList<>();
        // Records the position each scroll callback reports during the drag.
        carousel.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                scrolled.add(position);
            }
        });
        layOut(carousel, 800, 450);

        // Dragged from the first banner towards the second.
        carousel.beginFakeDrag();
        // Dragging 200 px to the left moves from the first banner towards the second. At least one
        // position must be reported, and every one must be 0, the first of the two real pages.
        carousel.fakeDragBy(-200);
        carousel.endFakeDrag();
        assertTrue(scrolled.toString(), !scrolled.isEmpty() && scrolled.stream().allMatch(position -> position == 0));
    }

    /** Connects by the address typed on server selection, as a user does, up to that screen. */
    private void connectToTheBox(String screen) throws Exception {
        Host.reportWifiConnected();
        ((EditText) mActivity.findViewById(R.id.targetServerText)).setText("127.0.0.1");
        mActivity.findViewById(R.id.connectButton).performClick();
        // At most 100 steps of 100 ms, ten seconds, for the wanted screen to show.
        for (int step = 0; step < 100 && !screen.equals(Host.currentScreen(mActivity)); step++) {
            Host.runMainLooper(mActivity, 100);
        }
        assertEquals(screen, Host.currentScreen(mActivity));
    }

    /** An app on the device that handles the action for the scheme. */
    private void installApp(String action, String scheme) {
        // The package name includes the scheme, so the mail app and the store app stay distinct.
        ComponentName app = new ComponentName("org.example." + scheme, "org.example.App");
        shadowOf(mActivity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // startActivity resolves implicit intents only to filters in the default category, so
        // without it neither intent would find this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(mActivity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * Unlike the drawer helper in MainActivityTest, this draws no frames: it taps the menu and the
     * row, then idles once.
     */
    private void pickFromDrawer(int position) {
        mActivity.findViewById(R.id.venueMenuButton).performClick();
        shadowOf((ListView) mActivity.findViewById(R.id.navList)).performItemClick(position);
        Host.idle(0);
    }

    /** Shows the view in the window, in a parent of the given size, and lays it out. */
    private void layOut(View view, int width, int height) {
        FrameLayout parent = new FrameLayout(mActivity);
        parent.addView(view);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(parent, width, height);
        // EXACTLY specs force the parent to the given width and height, so the view measures
        // against those numbers.
        parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, width, height);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

}
