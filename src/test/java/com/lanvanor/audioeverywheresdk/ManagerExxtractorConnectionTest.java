/*
 * Checks that the admin scan reports DISCOVERY_TIME_OUT when nothing answers. The host fingerprint
 * and Wi-Fi state are set first, then a scan runs with a 1000 ms timeout and credentials. The main
 * looper is pumped in 50 ms steps until the failure callback arrives. The test gives up after 15
 * seconds.
 */
package com.lanvanor.audioeverywheresdk;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.host.Host;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The admin connection's scan when no box answers (the scans that find the box are in
 * BoxDiscoveryTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerExxtractorConnectionTest {

    @Test
    public void scanWithoutABoxEndsAfterItsTimeoutInMilliseconds() throws Exception {
        Host.setDeviceFingerprint();
        Host.reportWifiConnected();
        ManagerExxtractorConnection manager = new ManagerExxtractorConnection(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous handler hand back the exception, since it can
        // only capture final locals.
        final AudioEverywhereException[] failure = new AudioEverywhereException[1];
        long start = System.currentTimeMillis();
        manager.scanNetworkForExxtractorsWithUserAndPassword(1000, "admin", "secret", new AudioEverywhereResponseHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(AudioEverywhereException exception) {
                failure[0] = exception;
            }
        });
        while (failure[0] == null) {
            assertTrue("Timed out", System.currentTimeMillis() - start < 15000);
            Thread.sleep(50);
            // Advancing the main looper's clock lets posted callbacks such as the timeout run,
            // while the real sleep lets wall-clock time pass as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(AudioEverywhereException.ExceptionReason.DISCOVERY_TIME_OUT, failure[0].getReason());
    }
}
