/*
 * Host side (Robolectric): the parts of a phone this machine lacks, for the launcher and the
 * tests: a device's build fingerprint, its Wi-Fi, and a display that draws the window while time
 * passes.
 */
package org.lanvanor.streamcatcher.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.net.InetAddress;
import java.time.Duration;

import org.lanvanor.streamcatcher.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    private static final String DEVICE_FINGERPRINT =
            "generic/sdk_phone64/emu64:15/AP3A.240905.015/12345:user/release-keys";

    /**
     * Robolectric's build fingerprint has none of the '/' fields a device's has, and the SDK reads
     * four of them.
     */
    public static void setDeviceFingerprint() {
        // Every run reports this one fixed fingerprint, where a device reports that of its own
        // build.
        ShadowBuild.setFingerprint(DEVICE_FINGERPRINT);
    }

    /**
     * Reports Wi-Fi connected, with this machine's address, 127.0.0.1, and broadcasts the
     * connectivity change as a sticky intent, as a device does when its Wi-Fi connects.
     */
    public static void reportWifiConnected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Plays as a device does: a service the app binds is created and given the bind intent (the
     * playback service starts playing from its extras), and the media player takes any source as
     * a ten-second clip, as the device's decoder reads the demo's bundled audio.
     */
    public static void enablePlayback() {
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * Runs what falls due on the main looper within the given time of its clock, at once.
     */
    public static void idle(long millis) {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets real time pass for the app's background threads while the main looper's clock
     * follows, running what falls due. The window is drawn on each step as a display would,
     * which is what moves animations such as the drawer's.
     */
    public static void runMainLooper(Activity activity, long millis) throws InterruptedException {
        View window = activity.getWindow().getDecorView();
        for (long done = 0; done < millis; done += 100) {
            Thread.sleep(100);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * The tag of the fragment in the main container: the screen shown.
     */
    public static String currentScreen(Activity activity) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.homeFragmentPlaceholder);
        return fragment == null ? "(none)" : fragment.getTag();
    }
}
