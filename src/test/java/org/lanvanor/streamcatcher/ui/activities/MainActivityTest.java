/*
 * Starts MainActivity under Robolectric and checks the first screen and the drawer's navigation.
 * startApp builds the activity and idles the main looper, so the start-up Wi-Fi scan has already
 * failed and its dialog shows when each test begins. pickFromDrawer uses showFrames, which idles
 * the looper in 16 ms steps and draws the window on each step so the drawer actually moves.
 * currentScreen reads the tag of the fragment in the home placeholder, and the tests compare it
 * with the tags the activity gives its screens.
 */
package org.lanvanor.streamcatcher.ui.activities;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.host.Host;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program as it starts: the manifest's Application builds the graph, MainActivity starts, and
 * with no Wi-Fi reported the scan fails at once and the app lands on server selection.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity mActivity;

    @Before
    public void startApp() {
        Host.setDeviceFingerprint();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the start posted, which is how the failed scan's dialog is already
        // up for the first test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsThroughTheGraphOnServerSelectionWithTheWifiDialog() {
        // assertSame requires the activity to hold the very facade instance the application's
        // graph hands out, not an equal one.
        assertSame(AudioEverywhereApplication.getObjectGraph().get(ExxtractorConnectionFacade.class),
                mActivity.mConnectionFacade);
        assertEquals("SelectionFragment", currentScreen());
        assertEquals(mActivity.getString(R.string.connect_to_a_server), title());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.scanningWiFiErrorTitle), shadowOf(dialog).getTitle());
    }

    @Test
    public void drawerOpensSettingsAndAboutAndBackReturnsFromHelp() {
        // Closes the Wi-Fi dialog first, as a user would before opening the drawer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Row 1 is Settings and row 2 is About, each checked by its fragment tag and its title bar
        // text.
        pickFromDrawer(1);
        assertEquals("settingsFragmentTag", currentScreen());
        assertEquals(mActivity.getString(R.string.settings_title), title());

        pickFromDrawer(2);
        assertEquals("aboutFragmentTag", currentScreen());
        assertEquals(mActivity.getString(R.string.about_title), title());

        mActivity.findViewById(R.id.helpOption).performClick();
        showFrames();
        assertEquals("Help", currentScreen());

        // Back from Help returns to About rather than leaving the app.
        mActivity.onBackPressed();
        showFrames();
        assertEquals("aboutFragmentTag", currentScreen());
    }

    /**
     * Opens the drawer with the title bar's menu button, as a user does, and taps a menu row.
     */
    private void pickFromDrawer(int position) {
        mActivity.findViewById(R.id.venueMenuButton).performClick();
        showFrames();
        DrawerLayout drawer = mActivity.findViewById(R.id.drawer_layout);
        // The drawn frames must have opened the drawer fully before a row is tapped. Otherwise the
        // tap would land on a closed menu.
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        ListView menu = mActivity.findViewById(R.id.navList);
        shadowOf(menu).performItemClick(position);
        showFrames();
    }

    /**
     * Runs half a second of the main looper, drawing the window on each frame as a display would:
     * the drawer moves as it is drawn.
     */
    private void showFrames() {
        View window = mActivity.getWindow().getDecorView();
        // 30 frames of 16 ms come to 480 ms of looper time, about half a second.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Each frame draws into a fresh bitmap the size of the decor view. Only the drawing
            // matters, not the pixels.
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    Bitmap.Config.ARGB_8888)));
        }
    }

    private String currentScreen() {
        // The screen in view is the tag of whatever fragment currently fills
        // homeFragmentPlaceholder.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.homeFragmentPlaceholder)
                .getTag();
    }

    private String title() {
        return ((TextView) mActivity.findViewById(R.id.action_bar_custom_title)).getText().toString();
    }
}
