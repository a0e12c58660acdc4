package org.lanvanor.streamcatcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sun.net.httpserver.HttpServer;
import com.lanvanor.audioeverywheresdk.ExxtractorConnection;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.helper.logic.NetworkHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.PollingService;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.host.BoxStandIn;
import org.lanvanor.streamcatcher.host.Host;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.lanvanor.streamcatcher.ui.fragment.ScanningFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that talk to the box, from the app's own screens, against the box stand-in on
 * 127.0.0.1:8000 (without mDNS; discovery is in BoxDiscoveryTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BoxJobsTest {

    private static BoxStandIn sBox;
    private static ObjectNode sData;

    private MainActivity mActivity;

    @BeforeClass
    public static void startBox() throws Exception {
        sBox = BoxStandIn.start(false);
        sData = sBox.data.deepCopy();
    }

    @AfterClass
    public static void stopBox() throws Exception {
        sBox.stop();
    }

    @Before
    public void resetBox() {
        Host.setDeviceFingerprint();
        Host.enablePlayback();
        sBox.data.removeAll();
        sBox.data.setAll(sData.deepCopy());
        sBox.requests.clear();
    }

    @Test
    public void reconnectsToTheLastServerAndShowsTheVenueAdThenItsSkinnedChannelList() throws Exception {
        app().getSharedPreferences(ExxtractorConnection.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(ExxtractorConnection.LAST_CONNECTED_SERVER_ID, "127.0.0.1").commit();
        Host.reportWifiConnected();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        mActivity = controller.get();
        mActivity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("127.0.0.1", fragment().getArguments().getString("targetServer"));
        controller.start().postCreate(null).resume().visible();

        // The Stat carries the install id; then the venue: its ad, an image with a 5 s skip timer.
        waitFor(() -> text(R.id.buttonText).startsWith("Skip in"));
        String installId = app().getSharedPreferences(ExxtractorConnection.PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE).getString(ExxtractorConnection.ID_FIELD_NAME, null);
        assertTrue(sBox.requests.contains("POST /exxtractor/api/v2/stats {\"deviceId\":\"" + installId + "\"}"));
        assertTrue(sBox.requests.contains("GET /exxtractor/api/v2/location?deviceType=2"));
        assertEquals("adFragment", Host.currentScreen(mActivity));
        View skip = mActivity.findViewById(R.id.skipButtonLayout);
        assertFalse(skip.isEnabled());
        Host.idle(5000);
        assertEquals(mActivity.getString(R.string.skipAd), text(R.id.buttonText));
        assertTrue(skip.isEnabled());
        skip.performClick();
        Host.idle(0);

        assertEquals("ChannelList", Host.currentScreen(mActivity));
        assertEquals("Harbour Bar", text(R.id.action_bar_custom_title));
        assertEquals(0xFF1565C0, ((ColorDrawable) mActivity.getSupportActionBar().getCustomView().getBackground()).getColor());
    }

    @Test
    public void connectsToATypedAddressByTheConnectButtonTheScanButtonOrTheKeyboard() throws Exception {
        ((ObjectNode) sBox.data.get("location")).remove("advertisement");
        startOnServerSelection();
        List<Runnable> controls = new ArrayList<>();
        controls.add(() -> mActivity.findViewById(R.id.connectButton).performClick());
        controls.add(() -> mActivity.findViewById(R.id.scanButton).performClick());
        controls.add(() -> ((EditText) mActivity.findViewById(R.id.targetServerText)).onEditorAction(EditorInfo.IME_ACTION_GO));
        for (Runnable control : controls) {
            ((EditText) mActivity.findViewById(R.id.targetServerText)).setText("127.0.0.1");
            control.run();
            mActivity.getSupportFragmentManager().executePendingTransactions();
            assertEquals("127.0.0.1", fragment().getArguments().getString("targetServer"));
            waitFor(() -> "ChannelList".equals(Host.currentScreen(mActivity)));
            assertTrue(sBox.requests.remove("GET /exxtractor/api/v2/location?deviceType=2"));
            assertEquals("127.0.0.1", app().getSharedPreferences(ExxtractorConnection.PREFERENCES_FILE_NAME,
                    Context.MODE_PRIVATE).getString(ExxtractorConnection.LAST_CONNECTED_SERVER_ID, null));
            disconnectInSettings();
        }
    }

    @Test
    public void addressAndBoxErrorsEndOnServerSelection() throws Exception {
        startOnServerSelection();
        EditText address = mActivity.findViewById(R.id.targetServerText);
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idle(0);
        assertEquals("SelectionFragment", Host.currentScreen(mActivity));
        assertFalse(mActivity.findViewById(R.id.connectButton).isEnabled());

        // The box is unreachable: the Wi-Fi error dialog, and the server is forgotten.
        sBox.stop();
        try {
            connectTo("127.0.0.1");
            waitFor(() -> "SelectionFragment".equals(Host.currentScreen(mActivity)));
        } finally {
            sBox = BoxStandIn.start(false);
        }
        assertDialog(R.string.scanningWifiMessage);
        assertNull(app().getSharedPreferences(ExxtractorConnection.PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE).getString(ExxtractorConnection.LAST_CONNECTED_SERVER_ID, null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A 2.30+ venue without a vendor id is an invalid location.
        ((ObjectNode) sBox.data.get("location").get("venueDetail")).remove("vendorUniqueIdentifier");
        connectTo("127.0.0.1");
        waitFor(() -> "SelectionFragment".equals(Host.currentScreen(mActivity)));
        assertDialog(R.string.exxtractorError);
    }

    @Test
    public void aBoxErrorWithoutABodyEndsOnServerSelection() throws Exception {
        // A box on another loopback address answers every request with 500 and no body.
        HttpServer box = HttpServer.create(new InetSocketAddress("127.0.0.2", 8000), 0);
        box.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        box.start();
        try {
            startOnServerSelection();
            connectTo("127.0.0.2");
            waitFor(() -> "SelectionFragment".equals(Host.currentScreen(mActivity)));
        } finally {
            box.stop(0);
        }
        assertDialog(R.string.scanningWifiMessage);
    }

    @Test
    public void channelListPollsAndRefreshesOnPullAndWithItsButton() throws Exception {
        connect();
        ListView list = channelList();
        assertEquals(3, list.getAdapter().getCount() - 1);
        assertEquals("Main Screen", rowLabel(list, 1));
        String installId = app().getSharedPreferences(ExxtractorConnection.PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE).getString(ExxtractorConnection.ID_FIELD_NAME, null);
        assertTrue(sBox.requests.contains("GET /exxtractor/api/v2/buttons?deviceType=2"));
        assertTrue(sBox.requests.contains("DELETE /exxtractor/api/v2/stream?deviceId=" + installId));

        // The next poll is due in 30 s; when it comes, the list shows the box's new titles.
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long dueIn = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(dueIn > 20000 && dueIn <= 30000);
        channel(0).put("title", "Main Screen HD");
        alarms.fireAlarm(alarm);
        waitFor(() -> "Main Screen HD".equals(rowLabel(channelList(), 1)));

        // Pulling the list down refreshes it: the box now has no channels, so the empty state.
        sBox.data.set("channels", sBox.data.arrayNode());
        pull(mActivity.findViewById(R.id.audioChannelsList));
        waitFor(() -> mActivity.findViewById(R.id.channelEmptyState).getVisibility() == View.VISIBLE);
        View refresh = mActivity.findViewById(R.id.refresh_button);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        sBox.data.set("channels", sData.get("channels").deepCopy());
        refresh.performClick();
        waitFor(() -> channelList().getVisibility() == View.VISIBLE && channelList().getAdapter().getCount() == 4);
        assertEquals(View.GONE, mActivity.findViewById(R.id.channelEmptyState).getVisibility());
    }

    @Test
    public void playsAChannelIntoTheAudioOutputStopsItAndShowsAFailedStart() throws Exception {
        connect();
        List<Boolean> playbackStates = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                playbackStates.add(intent.getBooleanExtra("com.lanvanor.audioeverywhere.newPlaybackValue", false));
            }
        }, new IntentFilter("com.lanvanor.audioeverywhere.playbackStateChange"));
        File output = new File(System.getenv("AUDIO_OUTPUT_FILE"));
        long start = output.length();
        shadowOf(channelList()).performItemClick(1);
        waitFor(() -> playing() != null);
        assertTrue(sBox.requests.stream().anyMatch(request -> request.startsWith("POST /exxtractor/api/v2/stream ")
                && request.contains("\"myAppIpAddress\":\"127.0.0.1\"") && request.contains("\"channelNum\":\"1\"")
                && request.contains("\"myAppUdpPort\":16384")));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.controlsBar).getVisibility());
        assertEquals("Main Screen", text(R.id.playbackChannelName));

        // The box's RTP for channel 1, decoded by the native library: a 440 Hz tone.
        int channels = mActivity.getResources().getBoolean(R.bool.playInStereoDefaultValue) ? 2 : 1;
        int frameBytes = 2 * channels;
        waitFor(() -> output.length() - start > 48000 * frameBytes);
        long played = (output.length() - start) / frameBytes * frameBytes;
        // The last half second played
        short[] pcm = read(output, start + played - 24000 * frameBytes, 24000 * channels);
        int crossings = 0;
        for (int i = channels; i < pcm.length; i += channels) {
            if ((pcm[i] >= 0) != (pcm[i - channels] >= 0)) {
                crossings++;
            }
        }
        assertEquals(440, crossings * 48000.0 / (pcm.length / channels) / 2, 15);

        long stops = count("DELETE /exxtractor/api/v2/stream?deviceId=");
        shadowOf(channelList()).performItemClick(1);
        waitFor(() -> state("Main Screen") == AudioChannel.ChannelStatus.STOPPED);
        assertEquals(stops + 1, count("DELETE /exxtractor/api/v2/stream?deviceId="));
        assertEquals(Arrays.asList(true, false), playbackStates);

        // The box fails the next start: the channel shows its issue and the bar hides.
        sBox.failNext("/exxtractor/api/v2/stream", 500);
        shadowOf(channelList()).performItemClick(2);
        waitFor(() -> state("Bar Screen") == AudioChannel.ChannelStatus.ISSUE);
        assertEquals(View.GONE, mActivity.findViewById(R.id.controlsBar).getVisibility());
    }

    @Test
    public void playsWithoutANotificationBuilder() throws Exception {
        connect();
        // An app using the SDK may set no notification builder.
        facade().setNotificationBuilder(null);
        File output = new File(System.getenv("AUDIO_OUTPUT_FILE"));
        long start = output.length();
        shadowOf(channelList()).performItemClick(1);
        waitFor(() -> playing() != null);
        waitFor(() -> output.length() - start > 48000 * 2);
        shadowOf(channelList()).performItemClick(1);
        waitFor(() -> state("Main Screen") == AudioChannel.ChannelStatus.STOPPED);
    }

    @Test
    public void asksForTheStreamOnTheWifiAddressWhileTheEthernetHasNoneYet() throws Exception {
        // The address an earlier network left.
        NetworkHelper.ipAddress = "127.0.0.1";
        ((ObjectNode) sBox.data.get("location")).remove("advertisement");
        startApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Ethernet is up without an address yet (this host has no eth0); Wi-Fi is at 127.0.0.2.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        Host.reportWifiConnected();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Host.idle(0);
        connectTo("127.0.0.1");
        waitFor(() -> "ChannelList".equals(Host.currentScreen(mActivity)) && channelList().getAdapter().getCount() == 4);

        shadowOf(channelList()).performItemClick(1);
        waitFor(() -> playing() != null);
        assertTrue(sBox.requests.stream().anyMatch(request -> request.startsWith("POST /exxtractor/api/v2/stream ")
                && request.contains("\"myAppIpAddress\":\"127.0.0.2\"")));
        shadowOf(channelList()).performItemClick(1);
        waitFor(() -> state("Main Screen") == AudioChannel.ChannelStatus.STOPPED);
    }

    @Test
    public void anotherPollerKeepsItsOwnAlarm() throws Exception {
        connect();
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        AtomicInteger polls = new AtomicInteger();
        PollingService other = new PollingService(app(), 60000) {
            @Override
            public void pollInBackground() {
                scheduleNextPoll();
                polls.incrementAndGet();
            }
        };
        other.start();
        waitFor(() -> polls.get() == 1);
        // The channel list's next poll and the other's are both due.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // The other stops: the list's next poll, within 30 s, stays due.
        other.stop();
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(1, left.size());
        assertTrue(left.get(0).getTriggerAtMs() - SystemClock.elapsedRealtime() <= 30000);
    }

    @Test
    public void anOfferWithoutAnExpirationDateNeverExpires() throws Exception {
        ((ObjectNode) sBox.data.get("offers").get(0).get("schedule")).remove("expirationDate");
        connect();
        showTab(2);
        waitFor(() -> listIn(R.id.offerList).getAdapter() != null);
        ListView offers = listIn(R.id.offerList);
        View offer = offers.getAdapter().getView(1, null, offers);
        assertEquals("Two-for-one burgers", ((TextView) offer.findViewById(R.id.OfferLabel)).getText().toString());
        assertEquals("Expires: never", ((TextView) offer.findViewById(R.id.OfferExpDate)).getText().toString());
    }

    @Test
    public void offersTabListsTheVenueOffers() throws Exception {
        connect();
        showTab(2);
        waitFor(() -> sBox.requests.contains("GET /exxtractor/api/v2/offers?deviceType=2")
                && listIn(R.id.offerList).getAdapter() != null);
        ListView offers = listIn(R.id.offerList);
        assertEquals(2, offers.getAdapter().getCount() - 1);
        assertEquals(View.GONE, mActivity.findViewById(R.id.offerEmptyState).getVisibility());

        // A failed refresh ends the refresh indicator.
        sBox.failNext("/exxtractor/api/v2/offers", 500);
        pull(mActivity.findViewById(R.id.offerList));
        assertTrue(refreshing(offers));
        waitFor(() -> !refreshing(offers));
        assertEquals(2, count("GET /exxtractor/api/v2/offers"));
    }

    @Test
    public void documentsTabDownloadsADocumentAndOpensItInThePdfViewer() throws Exception {
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.View");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        connect();
        showTab(1);
        waitFor(() -> listIn(R.id.documentList).getAdapter() != null);
        ListView documents = listIn(R.id.documentList);
        // The header, then "Menus" with two documents and "Safety" with one.
        assertEquals(6, documents.getAdapter().getCount());

        shadowOf(documents).performItemClick(2);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitFor(() -> !progress.isShowing());
        File file = new File(app().getExternalFilesDir(null), "food-menu.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/host/box/files/food-menu.pdf")), Files.readAllBytes(file.toPath()));
        Intent view = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("org.lanvanor.streamcatcher.fileprovider", view.getData().getAuthority());

        // A download the box fails opens nothing.
        sBox.failNext("/files/drinks-menu.pdf", 404);
        shadowOf(documents).performItemClick(3);
        Dialog failing = ShadowDialog.getLatestDialog();
        waitFor(() -> !failing.isShowing());
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // A failed refresh ends the refresh indicator.
        sBox.failNext("/exxtractor/api/v2/files", 500);
        pull(mActivity.findViewById(R.id.documentList));
        assertTrue(refreshing(documents));
        waitFor(() -> !refreshing(documents));
        assertEquals(2, count("GET /exxtractor/api/v2/files"));
    }

    @Test
    public void documentsAndOffersThatCannotBeHadLeaveTheRefreshButton() throws Exception {
        // The box answers no document list at all: the empty state.
        sBox.data.remove("documents");
        connect();
        showTab(1);
        View documents = mActivity.findViewById(R.id.informationEmptyState);
        waitFor(() -> documents.getVisibility() == View.VISIBLE);
        // A refresh that fails gives the button back for the next try.
        assertAFailedRefreshGivesBackTheButton(documents, R.id.information_refresh_button,
                R.id.informationScanningProgress, "/exxtractor/api/v2/files");

        // Offers whose first load fails: the empty state, and a failed refresh ends the same way.
        sBox.failNext("/exxtractor/api/v2/offers", 500);
        showTab(2);
        View offers = mActivity.findViewById(R.id.offerEmptyState);
        waitFor(() -> offers.getVisibility() == View.VISIBLE);
        assertAFailedRefreshGivesBackTheButton(offers, R.id.refresh_button,
                R.id.offerScanningProgress, "/exxtractor/api/v2/offers");
    }

    private void assertAFailedRefreshGivesBackTheButton(View emptyState, int buttonId, int progressId,
            String path) throws Exception {
        View refresh = emptyState.findViewById(buttonId);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        sBox.failNext(path, 500);
        refresh.performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        waitFor(() -> count("GET " + path) == 2 && refresh.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, emptyState.findViewById(progressId).getVisibility());
    }

    @Test
    public void aRefreshIsDroppedWhenTheVenueIsLeftWithinItsSecond() throws Exception {
        connect();
        showTab(1);
        waitFor(() -> listIn(R.id.documentList).getAdapter() != null);
        leaveWithinASecondOf(() -> pull(mActivity.findViewById(R.id.documentList)));

        backToTheVenue();
        showTab(2);
        waitFor(() -> listIn(R.id.offerList).getAdapter() != null);
        leaveWithinASecondOf(() -> pull(mActivity.findViewById(R.id.offerList)));

        // With no documents and no offers, by the empty states' refresh buttons.
        sBox.data.putArray("documents");
        sBox.data.putArray("offers");
        backToTheVenue();
        showTab(1);
        View documents = mActivity.findViewById(R.id.informationEmptyState);
        waitFor(() -> documents.getVisibility() == View.VISIBLE);
        leaveWithinASecondOf(() -> documents.findViewById(R.id.information_refresh_button).performClick());

        backToTheVenue();
        showTab(2);
        View offers = mActivity.findViewById(R.id.offerEmptyState);
        waitFor(() -> offers.getVisibility() == View.VISIBLE);
        leaveWithinASecondOf(() -> offers.findViewById(R.id.refresh_button).performClick());
    }

    /**
     * Refreshes, leaves for Settings at once, and waits for the refresh's timer to end; on a
     * device, an exception on any thread ends the app.
     */
    private void leaveWithinASecondOf(Runnable refresh) throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            refresh.run();
            shadowOf((ListView) mActivity.findViewById(R.id.navList)).performItemClick(1);
            Host.idle(0);
            assertEquals("settingsFragmentTag", Host.currentScreen(mActivity));
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                    thread.join(5000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    private void backToTheVenue() throws Exception {
        shadowOf((ListView) mActivity.findViewById(R.id.navList)).performItemClick(0);
        waitFor(() -> "ChannelList".equals(Host.currentScreen(mActivity)));
    }

    /** Starts the app with no Wi-Fi: server selection and its dialog. Then Wi-Fi connects. */
    private void startOnServerSelection() throws Exception {
        startApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.reportWifiConnected();
        Host.idle(0);
    }

    /** Connects by the typed address to the venue without an ad: the channel list. */
    private void connect() throws Exception {
        ((ObjectNode) sBox.data.get("location")).remove("advertisement");
        startOnServerSelection();
        connectTo("127.0.0.1");
        waitFor(() -> "ChannelList".equals(Host.currentScreen(mActivity)) && channelList().getAdapter().getCount() == 4);
    }

    private void connectTo(String address) {
        ((EditText) mActivity.findViewById(R.id.targetServerText)).setText(address);
        mActivity.findViewById(R.id.connectButton).performClick();
        Host.idle(0);
    }

    private void disconnectInSettings() throws Exception {
        shadowOf((ListView) mActivity.findViewById(R.id.navList)).performItemClick(1);
        Host.idle(0);
        mActivity.findViewById(R.id.disconnectButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals("SelectionFragment", Host.currentScreen(mActivity));
    }

    private void startApp() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(0);
    }

    private void showTab(int tab) {
        TabHost tabs = mActivity.findViewById(R.id.tabHost);
        tabs.getTabWidget().getChildTabViewAt(tab).performClick();
        Host.idle(0);
    }

    /** Drags the pull-to-refresh view down by half its height, as a finger does. */
    private void pull(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 10 + view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, 10 + view.getHeight() / 2f, 0));
    }

    /** The number of requests the box received that start so. */
    private static long count(String start) {
        return sBox.requests.stream().filter(request -> request.startsWith(start)).count();
    }

    /** Whether the list's pull-to-refresh indicator, in its header row, shows. */
    private static boolean refreshing(ListView list) {
        ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
        return header.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private ListView channelList() {
        return listIn(R.id.audioChannelsList);
    }

    private ListView listIn(int pullToRefreshId) {
        return (ListView) ((PullToRefreshBase<?>) mActivity.findViewById(pullToRefreshId)).getRefreshableView();
    }

    private String rowLabel(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.ChannelLabel)).getText().toString();
    }

    private ObjectNode channel(int index) {
        return (ObjectNode) ((ArrayNode) sBox.data.get("channels")).get(index);
    }

    private AudioChannel.ChannelStatus state(String title) {
        for (AudioChannel channel : facade().getChannelList()) {
            if (channel.getTitle().equals(title)) {
                return channel.getState();
            }
        }
        return null;
    }

    private AudioChannel playing() {
        AudioChannel channel = facade().getCurrentAudioChannel();
        return channel != null && channel.getState() == AudioChannel.ChannelStatus.PLAYING ? channel : null;
    }

    private ExxtractorConnectionFacade facade() {
        return AudioEverywhereApplication.getObjectGraph().get(ExxtractorConnectionFacade.class);
    }

    private ScanningFragment fragment() {
        return (ScanningFragment) mActivity.getSupportFragmentManager().findFragmentByTag("ScanFragment");
    }

    private String text(int id) {
        TextView view = mActivity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private void assertDialog(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.scanningWiFiErrorTitle), shadowOf(dialog).getTitle());
        assertEquals(mActivity.getString(message), shadowOf(dialog).getMessage());
    }

    /**
     * Lets real time pass (the app's requests, polls, image loads and timers) while the window is
     * drawn, until the condition holds.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int waited = 0; !condition.call(); waited += 100) {
            assertTrue("Timed out", waited < 20000);
            Host.runMainLooper(mActivity, 100);
        }
    }


    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static short[] read(File file, long from, int samples) throws Exception {
        byte[] bytes = new byte[samples * 2];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(bytes);
        }
        short[] pcm = new short[samples];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        return pcm;
    }
}
