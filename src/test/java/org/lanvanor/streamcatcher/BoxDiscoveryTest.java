package org.lanvanor.streamcatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.ExxtractorConnection;
import com.lanvanor.audioeverywheresdk.ManagerExxtractorConnection;
import com.lanvanor.audioeverywheresdk.business.model.LogFile;
import com.lanvanor.audioeverywheresdk.business.model.ServerConfigInfo;
import com.lanvanor.audioeverywheresdk.business.model.User;
import com.lanvanor.audioeverywheresdk.helper.logic.JmdnsService;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.DNSOutgoing;
import javax.jmdns.impl.DNSRecord;
import javax.jmdns.impl.constants.DNSConstants;
import javax.jmdns.impl.constants.DNSRecordClass;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.host.BoxStandIn;
import org.lanvanor.streamcatcher.host.Host;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that find the box by mDNS, against the box stand-in announcing itself on the loopback:
 * the app's discovery at start, and the SDK's admin connection, which connects only by scanning.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxDiscoveryTest {

    private static BoxStandIn sBox;

    @BeforeClass
    public static void startBox() throws Exception {
        sBox = BoxStandIn.start(true);
    }

    @AfterClass
    public static void stopBox() throws Exception {
        sBox.stop();
    }

    @Before
    public void reportWifi() throws Exception {
        Host.setDeviceFingerprint();
        Host.reportWifiConnected();
        sBox.requests.clear();
    }

    @Test
    public void appFindsTheBoxByMdnsAtStartAndConnects() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ScanFragment").getArguments()
                .getBoolean("automaticScan"));
        controller.start().postCreate(null).resume().visible();

        waitFor(() -> "adFragment".equals(Host.currentScreen(activity)));
        assertTrue(sBox.requests.contains("GET /exxtractor/api/v2/location?deviceType=2"));
        assertTrue(sBox.requests.stream().anyMatch(request -> request.startsWith("POST /exxtractor/api/v2/stats ")));
        // The server is remembered by its mDNS host name, without the ".local." domain.
        String server = app().getSharedPreferences(ExxtractorConnection.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
                .getString(ExxtractorConnection.LAST_CONNECTED_SERVER_ID, "");
        assertFalse(server.isEmpty() || server.endsWith(".local."));
    }

    @Test
    public void adminConnectionRefusesAWrongLoginThenLogsInWithTheEncryptedPasswordAndAdministers() throws Exception {
        ManagerExxtractorConnection manager = new ManagerExxtractorConnection(app());
        Result scan = new Result();
        manager.scanNetworkForExxtractorsWithUserAndPassword(5000, "nobody", "secret", scan);
        assertTrue(scan.await() instanceof AudioEverywhereException);
        assertEquals(-1, manager.getCurrentUserLevel());

        scan = new Result();
        manager.scanNetworkForExxtractorsWithUserAndPassword(5000, "admin", "secret", scan);
        assertEquals(Result.DONE, scan.await());
        assertEquals("127.0.0.1", manager.getCurrentExxtractorAddress());
        assertEquals("admin-token", manager.getCurrentUserToken());
        assertEquals(1, manager.getCurrentUserLevel());
        // The password went out encrypted with the app's public key: the box's private key reads it.
        String login = sBox.requests.get(sBox.requests.size() - 1);
        String credentials = new String(Base64.decode(login.substring(login.lastIndexOf(' ') + 1), Base64.DEFAULT),
                StandardCharsets.UTF_8);
        assertTrue(credentials.startsWith("admin:"));
        assertEquals("secret", decrypt(Base64.decode(credentials.substring(6), Base64.DEFAULT)));

        Result neighbours = new Result();
        manager.getNeighborsInformation(neighbours);
        assertArrayEquals(new String[] {"127.0.0.1"}, (String[]) neighbours.await());

        User guest = new User();
        guest.setName("guest");
        guest.setPassword("guest-password");
        guest.setLevel(User.USER_LVEL_USER);
        Result created = new Result();
        manager.createNewUser(guest, created);
        assertEquals("guest", ((User) created.await()).getName());
        assertTrue(sBox.data.get("users").toString().contains("\"name\":\"guest\""));

        Result reboot = new Result();
        manager.rebootExxtractor("127.0.0.1", reboot);
        assertEquals(Result.DONE, reboot.await());
        assertEquals("POST /exxtractor/api/v2/state?token=admin-token {\"state\":\"reboot\"}",
                sBox.requests.get(sBox.requests.size() - 1));

        Result log = new Result();
        manager.getLogFromExxtractor("127.0.0.1", log);
        assertEquals("http://127.0.0.1:8000/files/box.log", ((LogFile) log.await()).getURL());

        Result config = new Result();
        manager.getServerConfiguration("127.0.0.1", config);
        ServerConfigInfo serverConfig = (ServerConfigInfo) config.await();
        assertEquals("BOX-0001", serverConfig.getSerialNumber());
        serverConfig.setPaMode("on");
        Result update = new Result();
        manager.updateServerConfiguration("127.0.0.1", serverConfig, update);
        assertEquals(Result.DONE, update.await());
        assertEquals("on", sBox.data.get("config").get("paMode").asText());

        Result logout = new Result();
        manager.logOutCurrentUser(logout);
        assertEquals(Result.DONE, logout.await());
        assertEquals("POST /exxtractor/api/v2/logout?token=admin-token", sBox.requests.get(sBox.requests.size() - 1));
        assertEquals("", manager.getCurrentUserToken());
        assertNull(manager.getCurrentExxtractorAddress());
        assertFalse(manager.isSessionOpen());
    }

    @Test
    public void adminSessionClosesAfterTwoHoursWithoutActivity() throws Exception {
        ManagerExxtractorConnection manager = new ManagerExxtractorConnection(app());
        Result scan = new Result();
        manager.scanNetworkForExxtractorsWithUserAndPassword(5000, "staff", "secret", scan);
        assertEquals(Result.DONE, scan.await());
        final boolean[] closed = new boolean[1];
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed[0] = true;
            }
        }, new IntentFilter("com.lanvanor.audioeverywhere.sessionClosed"));

        Host.idle(119 * 60000L);
        assertTrue(manager.isSessionOpen());
        Host.idle(1 * 60000L);
        waitFor(() -> closed[0]);
        assertFalse(manager.isSessionOpen());
        assertEquals("POST /exxtractor/api/v2/logout?token=staff-token", sBox.requests.get(sBox.requests.size() - 1));
    }

    @Test
    public void aRebootWithoutALoginClosesItsSessionAfterTwoHours() throws Exception {
        ManagerExxtractorConnection manager = new ManagerExxtractorConnection(app());
        Result reboot = new Result();
        manager.rebootExxtractor("127.0.0.1", reboot);
        assertEquals(Result.DONE, reboot.await());
        assertTrue(manager.isSessionOpen());

        Host.idle(120 * 60000L);
        waitFor(() -> !manager.isSessionOpen());
    }

    @Test
    public void aServiceThatNeverResolvesDoesNotHoldTheMainThread() throws Exception {
        List<String> resolved = Collections.synchronizedList(new ArrayList<String>());
        JmdnsService discovery = new JmdnsService(app(), 60, false, new Result());
        discovery.setHandler(new JmdnsService.JmdnsServiceHandler() {
            @Override
            public void setTargetCanonicalName(String targetCanonicalName) {
            }

            @Override
            public boolean handleResolvedService(String name, ServiceInfo info, AudioEverywhereResponseHandler handler) {
                resolved.add(name);
                return false;
            }

            @Override
            public void handleRemovedService(String name, ServiceInfo info) {
            }

            @Override
            public void handleJmdnsTimeout() {
            }
        });
        discovery.startDiscoveryService();
        waitFor(() -> resolved.contains(sBox.data.path("serviceName").asText()));

        // Another device announces its service, then answers nothing more.
        DNSOutgoing announcement = new DNSOutgoing(DNSConstants.FLAGS_QR_RESPONSE | DNSConstants.FLAGS_AA);
        announcement.addAnswer(new DNSRecord.Pointer(BoxStandIn.SERVICE_TYPE, DNSRecordClass.CLASS_IN, false,
                120, "Gone." + BoxStandIn.SERVICE_TYPE), 0);
        try (MulticastSocket socket = new MulticastSocket()) {
            socket.send(new DatagramPacket(announcement.data(), announcement.data().length,
                    InetAddress.getByName(DNSConstants.MDNS_GROUP), DNSConstants.MDNS_PORT));
        }
        long longest = 0;
        for (int waited = 0; !resolved.contains("Gone"); waited += 50) {
            assertTrue("Timed out", waited < 20000);
            Thread.sleep(50);
            long start = System.nanoTime();
            Host.idle(50);
            longest = Math.max(longest, System.nanoTime() - start);
        }
        discovery.stopDiscoveryService(false, false);
        assertTrue("The main thread was held " + longest / 1000000 + " ms", longest < 2500000000L);
    }

    private static String decrypt(byte[] encrypted) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get("stubs/host/box/key_private.pem")), StandardCharsets.US_ASCII);
        String key = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }

    /** What a response handler got: DONE, the object, or the failure. */
    @SuppressWarnings("rawtypes")
    private static class Result implements AudioEverywhereResponseHandler {
        static final Object DONE = new Object();
        private Object mResult;

        @Override
        public void onSuccess() {
            mResult = DONE;
        }

        @Override
        public void onSuccess(Object object) {
            mResult = object;
        }

        @Override
        public void onFailure(AudioEverywhereException exception) {
            mResult = exception;
        }

        Object await() throws Exception {
            waitFor(() -> mResult != null);
            return mResult;
        }
    }

    /** Lets real time pass (the scan, the requests) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int waited = 0; !condition.call(); waited += 50) {
            assertTrue("Timed out", waited < 20000);
            Thread.sleep(50);
            Host.idle(50);
        }
    }


    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
