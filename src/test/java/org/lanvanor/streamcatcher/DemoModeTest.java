/*
 * Robolectric tests that drive MainActivity through demo mode, which the About screen's switch
 * turns on, and through the venue screens and settings that demo mode serves. Setup builds the
 * activity and takes the connection facade from the application's object graph. It registers a
 * local receiver that records the demo-enabled and service-state broadcasts in mBroadcasts,
 * accepts the dialog shown at launch and opens drawer item 2. Each test then acts through shared
 * helpers (enterDemoMode, loseTheLan, pickFromDrawer, selectTab, list, text). It checks views,
 * facade state, captured broadcasts, started intents and services, shared preferences, audio focus
 * and logged analytics hits. Teardown finishes and destroys the activity.
 */
package org.lanvanor.streamcatcher;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.host.Host;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.lanvanor.streamcatcher.ui.fragment.DiscoveredVenueFragment;
import org.lanvanor.streamcatcher.ui.fragment.GenericContentButtonFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Demo mode from the About screen's switch, and the venue screens it serves from the bundled data:
 * banners, channels, offers, documents, playback, settings, and leaving demo mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

    /**
     * Kept so tests can drive lifecycle steps (pause, resume, stop, configuration change) and
     * teardown; after a configuration change the activity must be read from it again.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    /**
     * Tests read demo-mode, connection and demo-transition state, and the custom buttons behind
     * the banners, from this instance.
     */
    private ExxtractorConnectionFacade mFacade;
    /**
     * Every captured intent of the two registered actions, in arrival order; JUnit makes a new
     * test instance per test, so each test starts with an empty list.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();

    @Before
    public void startAppOnAbout() {
        Host.setDeviceFingerprint();
        Host.enablePlayback();
        // setup() takes the activity through create, start and resume, so its views and first
        // dialog exist before the next steps.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        mFacade = AudioEverywhereApplication.getObjectGraph().get(ExxtractorConnectionFacade.class);
        IntentFilter filter = new IntentFilter("com.lanvanor.audioeverywhere.demoModeEnabled");
        filter.addAction("com.lanvanor.audioeverywhere.serviceStateChanged");
        // Registered on the local manager, so the intents loseTheLan sends through the same
        // manager are recorded here too.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, filter);
        Host.idle(0);
        // Setup requires a dialog at launch; if none is showing, getLatestAlertDialog returns null
        // and setup fails here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Position 2 is the About screen, which holds the demo switch; the decline test confirms
        // it is current right after setup.
        pickFromDrawer(2);
    }

    /** Closes the app as a user does, so no playback outlives the test. */
    @After
    public void closeApp() {
        mActivity.finish();
        // Steps the rest of the lifecycle down to destroy, so the activity's teardown code runs
        // within the test.
        mController.pause().stop().destroy();
        Host.idle(0);
    }

    @Test
    public void switchOnShowsTheDemoVenueWithItsTabsChannelsAndBannersWhichOpenTheirDetail() {
        enterDemoMode();
        // Index 0 requires the demo-enabled broadcast to be the first one recorded since setup;
        // any earlier service-state change would move it.
        assertEquals("com.lanvanor.audioeverywhere.demoModeEnabled", mBroadcasts.get(0).getAction());
        assertTrue(mFacade.isDemoModeEnabled());
        assertEquals("Demo Venue", text(mActivity.findViewById(R.id.action_bar_custom_title)));

        FragmentTabHost tabs = mActivity.findViewById(R.id.tabHost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        // The venue opens on its channelInfo tab, one of three.
        assertEquals("channelInfo", tabs.getCurrentTabTag());

        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.pager_container).getVisibility());
        // The three custom buttons are what the banner pager pages through.
        assertEquals(3, mFacade.getCustomButtons().size());
        ViewPager pager = mActivity.findViewById(R.id.contentButtonPager);
        int page = pager.getCurrentItem();
        // The pager must change page on its own within 5000 ms of idling.
        Host.idle(5000);
        assertNotEquals(page, pager.getCurrentItem());

        ListView channels = list(R.id.audioChannelsList);
        // The refreshable view holds one extra row at position 0, so 4 rows mean 3 channels and
        // child n is channel n: child 3 is the third, Terrace.
        assertEquals(3, channels.getCount() - 1);
        View row = channels.getChildAt(3);
        assertEquals("Terrace", text(row.findViewById(R.id.ChannelLabel)));
        assertEquals(View.GONE, row.findViewById(R.id.ChannelSubtitle).getVisibility());
        row.findViewById(R.id.detailButton).performClick();
        // The Terrace row's detail button opens a dialog whose message is its channel name.
        assertEquals("Channel 3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A banner opens its detail: this one is an offer without expiry.
        bannerPage("Happy hour").performClick();
        Host.idle(0);
        assertEquals("ContentFragment", Host.currentScreen(mActivity));
        assertEquals("Happy hour", text(mActivity.findViewById(R.id.action_bar_content_title)));
        assertEquals("Two drinks for one until 7 pm", text(mActivity.findViewById(R.id.featuredContentDescription)));
        assertEquals("Expires: never", text(mActivity.findViewById(R.id.expirationDate)));
        assertTrue(text(mActivity.findViewById(R.id.availableOnDays)).endsWith("Friday and Saturday"));
        // Some platform time formats put a narrow no-break space (U+202F) before AM/PM; replacing
        // it keeps the expected text one string.
        assertEquals("From 10:00 AM to 2:00 PM", text(mActivity.findViewById(R.id.availableHours)).replace('\u202f', ' '));

        mActivity.findViewById(R.id.moreInfoButton).performClick();
        Intent browser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The offer's more-info button opens its link in a browser intent.
        assertEquals("http://www.example.com/happy-hour", browser.getDataString());

        mActivity.findViewById(R.id.detailBackButton).performClick();
        Host.idle(0);
        assertEquals("ChannelList", Host.currentScreen(mActivity));
    }

    @Test
    public void offersAndDocumentsTabsOpenTheBundledPdfs() throws Exception {
        // Registered before demo mode so that the ACTION_VIEW intent for application/pdf has an
        // activity to resolve to when a document is opened.
        installPdfViewer();
        enterDemoMode();
        // Tab index 2 holds offers and index 1 holds documents.
        selectTab(2);
        ListView offers = list(R.id.offerList);
        assertEquals(2, offers.getCount() - 1);
        assertEquals("Lunch menu", text(offers.getChildAt(1).findViewById(R.id.OfferLabel)));

        shadowOf(offers).performItemClick(1);
        Host.idle(0);
        assertEquals("ContentFragment", Host.currentScreen(mActivity));
        assertEquals("Lunch menu", text(mActivity.findViewById(R.id.action_bar_content_title)));
        // Any digits-and-slashes date passes, so the assertion pins neither the date's value nor
        // its field order.
        assertTrue(text(mActivity.findViewById(R.id.expirationDate)).matches("Expires: \\d+/\\d+/\\d+"));

        mActivity.findViewById(R.id.moreInfoButton).performClick();
        assertPdfOpened(R.raw.demo_doc_menu);

        // Back leaves the content screen for the venue before the tab switch.
        mActivity.onBackPressed();
        Host.idle(0);
        selectTab(1);
        ListView documents = list(R.id.documentList);
        // Category rows and document rows share one list: child 1 is the Guides heading, child 2
        // its document, and child 3 the Menus heading.
        assertEquals("Guides", text(documents.getChildAt(1).findViewById(R.id.categoryTitle)));
        assertEquals("Venue guide", text(documents.getChildAt(2).findViewById(R.id.informationDocTitle)));
        assertEquals("Menus", text(documents.getChildAt(3).findViewById(R.id.categoryTitle)));

        // Position 2 is the Venue guide row, so the guide PDF is expected.
        shadowOf(documents).performItemClick(2);
        assertPdfOpened(R.raw.demo_doc_guide);
    }

    @Test
    public void aChannelPlaysItsBundledAudioAndTheStereoSwitchRestartsIt() {
        enterDemoMode();
        // Position 2 is the second channel, Lounge, because position 0 is the extra row; its audio
        // is demo_tone_2.
        shadowOf(list(R.id.audioChannelsList)).performItemClick(2);
        Host.idle(0);
        Intent bound = shadowOf(mActivity.getApplication()).getNextStartedService();
        assertTrue(bound.getBooleanExtra("demoMoeEnabled", false));
        // The demoFile extra carries the raw resource id as a string.
        assertEquals(String.valueOf(R.raw.demo_tone_2), bound.getStringExtra("demoFile"));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.controlsBar).getVisibility());
        assertEquals("Lounge", text(mActivity.findViewById(R.id.playbackChannelName)));
        AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Kept to show later that the stereo change made a new focus request.
        Object playing = shadowOf(audio).getLastAudioFocusRequest();
        // No rating request is scheduled in demo mode.
        assertFalse(mActivity.getSharedPreferences("AppRatePreferences", 0).contains("latestVersionCode"));

        pickFromDrawer(1);
        Switch stereo = mActivity.findViewById(R.id.stereoSwitch);
        boolean stereoBefore = stereo.isChecked();
        stereo.performClick();
        // The default is stereoBefore, so a click that wrote no preference fails the check instead
        // of passing.
        assertEquals(!stereoBefore, mActivity.getSharedPreferences("AppPreferences", 0)
                .getBoolean("ShouldPlayInStereo", stereoBefore));
        // Restarted: the player gave up the audio focus and asked for it again.
        assertSame(shadowOf(audio).getLastAudioFocusRequest().listener,
                shadowOf(audio).getLastAbandonedAudioFocusListener());
        assertNotSame(playing, shadowOf(audio).getLastAudioFocusRequest());

        // A second change within 10 s is refused with a countdown, and so is a third, which
        // leaves the countdown running.
        TextView waitMessage = mActivity.findViewById(R.id.stereoSettingWaitMessage);
        stereo.performClick();
        assertEquals(!stereoBefore, stereo.isChecked());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.waitingLayout).getVisibility());
        // The countdown starts at 10.
        assertEquals(mActivity.getString(R.string.cancelingChangeMessage, 10), text(waitMessage));
        Host.idle(3000);
        String counting = text(waitMessage);
        // After 3000 ms the message must show a changed count.
        assertNotEquals(mActivity.getString(R.string.cancelingChangeMessage, 10), counting);
        stereo.performClick();
        assertEquals(!stereoBefore, stereo.isChecked());
        // The third click leaves the count as it was, so it did not restart the countdown.
        assertEquals(counting, text(waitMessage));
        // 3000 plus 7000 ms reaches the 10 s limit, after which the waiting layout is gone.
        Host.idle(7000);
        assertEquals(View.GONE, mActivity.findViewById(R.id.waitingLayout).getVisibility());
    }

    @Test
    public void disconnectFromSettingsEndsDemoModeAndTheVenueSession() throws Exception {
        enterDemoMode();
        pickFromDrawer(1);
        assertEquals("settingsFragmentTag", Host.currentScreen(mActivity));
        // Drawer item 0 returns from Settings to the venue's channel list.
        pickFromDrawer(0);
        assertEquals("ChannelList", Host.currentScreen(mActivity));
        pickFromDrawer(1);
        mActivity.findViewById(R.id.disconnectButton).performClick();
        // Confirms the disconnect prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals("SelectionFragment", Host.currentScreen(mActivity));
        assertFalse(mFacade.isConnected());
        assertFalse(mFacade.isDemoModeEnabled());
        // The last recorded broadcast is the state change caused by the disconnect.
        StateChangeInformation change = (StateChangeInformation) mBroadcasts.get(mBroadcasts.size() - 1)
                .getSerializableExtra("com.lanvanor.audioeverywhere.st@ateChangeInformation");
        assertEquals(StateChangeInformation.ChangeReason.DisconnectedByUser, change.getReason());

        // The venue screen's session reaches the analytics library's tracker as an event whose
        // value is the session's length in ms. The library handles hits on its own thread; with
        // no tracking id in this build, it logs each hit as it discards it.
        assertTrue(waitForSessionHit(5000) < 60000);

        pickFromDrawer(1);
        // The disconnect button stays disabled once no venue session remains.
        assertFalse(mActivity.findViewById(R.id.disconnectButton).isEnabled());
    }

    @Test
    public void switchOffLeavesDemoModeWithTheContactOptions() {
        enterDemoMode();
        // Back on About, the switch must still show demo mode on.
        pickFromDrawer(2);
        Switch demoSwitch = mActivity.findViewById(R.id.demoModeSwitch);
        assertTrue(demoSwitch.isChecked());
        demoSwitch.performClick();
        Host.idle(0);
        assertFalse(mFacade.isDemoModeEnabled());
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mActivity.getString(R.string.contactAlertTitle), shadowOf(contact).getTitle());
        assertEquals(4, shadowOf(contact).getItems().length);
        // Item 3 of the four contact options opens the web page.
        shadowOf(contact).clickOnItem(3);
        Intent web = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/", web.getDataString());

        // The options closed, the demo transition is over: a LAN loss shows the Wi-Fi error.
        loseTheLan();
        assertEquals(mActivity.getString(R.string.scanningWiFiErrorTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void noOnTheDemoPromptLeavesDemoOffAndWifiErrorsShown() {
        Switch demoSwitch = mActivity.findViewById(R.id.demoModeSwitch);
        demoSwitch.performClick();
        // Declines the demo prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertFalse(demoSwitch.isChecked());
        assertFalse(mFacade.isDemoModeEnabled());
        assertEquals("aboutFragmentTag", Host.currentScreen(mActivity));

        loseTheLan();
        assertEquals(mActivity.getString(R.string.scanningWiFiErrorTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void theDemoPromptLeftOpenOverABreakShowsNoContactOptions() {
        mActivity.findViewById(R.id.demoModeSwitch).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Pausing and resuming while the prompt is open must keep the same dialog and leave the
        // facade out of its demo transition.
        mController.pause().resume();
        Host.idle(0);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(mFacade.isDemoTransition());
    }

    @Test
    public void aWifiErrorClosedWithBackStaysClosedAndTheNextOneShows() {
        loseTheLan();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissed with back, not with a button.
        error.onBackPressed();
        Host.idle(0);
        // A full stop and restart must not bring the dismissed error back.
        mController.pause().stop().start().resume();
        Host.idle(0);
        assertFalse(error.isShowing());
        assertTheNextErrorShows(error);
    }

    @Test
    public void aWifiErrorOverARotationShowsNoDialogOfTheClosedActivity() {
        loseTheLan();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // Landscape qualifiers plus configurationChange recreate the activity, so mActivity is
        // read again from the controller.
        RuntimeEnvironment.setQualifiers("+land");
        mController.configurationChange();
        mActivity = mController.get();
        Host.idle(0);
        assertEquals("aboutFragmentTag", Host.currentScreen(mActivity));
        // The old activity's error dialog is not showing over the new one.
        assertFalse(error.isShowing());
        assertTheNextErrorShows(error);
    }

    /** Loses the LAN again: a new error dialog shows, not the one given. */
    private void assertTheNextErrorShows(AlertDialog error) {
        loseTheLan();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog object is required; a re-shown old one fails here.
        assertNotSame(error, next);
        assertTrue(next.isShowing());
    }

    @Test
    public void leavingSettingsDuringTheStereoCountdownEndsIt() {
        pickFromDrawer(1);
        Switch stereo = mActivity.findViewById(R.id.stereoSwitch);
        boolean stereoBefore = stereo.isChecked();
        stereo.performClick();
        // The first click applies a change and the second is refused, which starts the countdown.
        stereo.performClick();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.waitingLayout).getVisibility());

        pickFromDrawer(2);
        // 10000 ms covers the whole countdown while Settings is not showing.
        Host.idle(10000);
        // A new Settings screen applies the next change at once.
        pickFromDrawer(1);
        mActivity.findViewById(R.id.stereoSwitch).performClick();
        assertEquals(stereoBefore, mActivity.getSharedPreferences("AppPreferences", 0)
                .getBoolean("ShouldPlayInStereo", !stereoBefore));
        assertEquals(View.GONE, mActivity.findViewById(R.id.waitingLayout).getVisibility());
    }

    /** The value of the latest session-time hit the analytics library logged. */
    private static long waitForSessionHit(long millis) throws InterruptedException {
        long value = -1;
        // Polls every 100 ms until millis has passed or a value in 0..59999 is found; -1 means no
        // matching hit was seen.
        for (long waited = 0; waited < millis && (value < 0 || value >= 60000); waited += 100) {
            Thread.sleep(100);
            // Each pass rescans all logs under the tag, so value ends as the last matching entry.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.contains("ec=Report") && item.msg.contains("ea=TotalTime")
                        && item.msg.contains("el=Activity")) {
                    // For a message containing ",ev=1234," the replacement leaves "1234"; without
                    // that pattern the message stays whole and parseLong throws
                    // NumberFormatException.
                    value = Long.parseLong(item.msg.replaceAll(".*,ev=(\\d+),.*", "$1"));
                }
            }
        }
        return value;
    }

    private void enterDemoMode() {
        mActivity.findViewById(R.id.demoModeSwitch).performClick();
        // Accepts the demo prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        // The scan screen shows first and gives way to the channel list within 2000 ms.
        assertEquals("ScanFragment", Host.currentScreen(mActivity));
        Host.idle(2000);
        assertEquals("ChannelList", Host.currentScreen(mActivity));
    }

    /** The LAN lost, as the SDK reports it. */
    private void loseTheLan() {
        // Sent through the local manager, so the activity's receiver and mBroadcasts both get it;
        // the state goes from connected to idle with reason UnreachableLan.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
                new Intent("com.lanvanor.audioeverywhere.serviceStateChanged").putExtra(
                        "com.lanvanor.audioeverywhere.st@ateChangeInformation",
                        new StateChangeInformation(StateChangeInformation.ManagerState.CurrentlyConnected,
                                StateChangeInformation.ManagerState.CurrentlyIdle,
                                StateChangeInformation.ChangeReason.UnreachableLan)));
        Host.idle(0);
    }

    /** A PDF viewer app on the device. */
    private void installPdfViewer() throws Exception {
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        // The component must exist on the package manager before an intent filter can be added for
        // it.
        shadowOf(mActivity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches ACTION_VIEW in the default category for type application/pdf, which
        // is the shape of intent assertPdfOpened expects.
        filter.addDataType("application/pdf");
        shadowOf(mActivity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private void assertPdfOpened(int rawId) {
        Intent view = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // For a raw id of 123, the data must end with "/file_123.pdf".
        assertTrue(view.getDataString().endsWith("/file_" + rawId + ".pdf"));
        // The resource must also have been written to the cache directory under that name with
        // some content.
        assertTrue(new File(mActivity.getCacheDir(), "file_" + rawId + ".pdf").length() > 0);
    }

    private View bannerPage(String title) {
        for (Fragment page : venue().getChildFragmentManager().getFragments()) {
            // Pages whose view is not yet created are skipped; a match is the page whose
            // CustomButton argument has the given title.
            if (page instanceof GenericContentButtonFragment && page.getView() != null && title.equals(
                    ((CustomButton) page.getArguments().getSerializable("specialChannelKey")).getTitle())) {
                return page.getView();
            }
        }
        // Fails the test with the title asked for instead of returning null.
        throw new AssertionError("No banner " + title);
    }

    private void selectTab(int index) {
        FragmentTabHost tabs = mActivity.findViewById(R.id.tabHost);
        // Tabs are picked by position; the tests use 1 for documents and 2 for offers.
        tabs.getTabWidget().getChildTabViewAt(index).performClick();
        Host.idle(0);
    }

    private ListView list(int id) {
        // The id names a pull-to-refresh wrapper; the inner ListView is the one holding rows and
        // the extra row at position 0.
        return (ListView) ((PullToRefreshBase<?>) mActivity.findViewById(id)).getRefreshableView();
    }

    private DiscoveredVenueFragment venue() {
        // The venue fragment is registered under the same tag the tests expect as the current
        // screen while the channel list shows.
        return (DiscoveredVenueFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("ChannelList");
    }

    private void pickFromDrawer(int position) {
        // The drawer list is used only after the menu button opens it.
        mActivity.findViewById(R.id.venueMenuButton).performClick();
        shadowOf((ListView) mActivity.findViewById(R.id.navList)).performItemClick(position);
        Host.idle(0);
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

}

