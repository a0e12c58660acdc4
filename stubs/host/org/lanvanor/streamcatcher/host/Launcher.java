/*
 * Host of the program on this machine (not a test): stands in for a phone. Robolectric creates the
 * Application and launches MainActivity; this class plays the user and the device's Wi-Fi.
 */
package org.lanvanor.streamcatcher.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Usage: Launcher SECONDS [--wifi] [STEP...]
 * Runs the app for SECONDS, then each step, then prints the current screen (the fragment tag in
 * the main container), the visible texts and writes a PNG of the window (system property
 * launcher.png). --wifi reports Wi-Fi connected with this machine's address, 127.0.0.1.
 * Steps: click:ID, item:ID:POSITION (the list with that id or, for a pull-to-refresh list, the
 * list inside it), type:ID:TEXT, ok (the showing dialog's positive button),
 * wait:SECONDS. ID is a view id name, such as scanButton.
 */
public class Launcher {

    private static final long SETTLE_MILLIS = 1000;

    public static void main(String[] args) {
        // The arguments go through a system property, since the run below happens inside
        // Robolectric's sandbox, which loads its own copy of this class.
        System.setProperty("launcher.args", String.join(" ", args).trim());
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Threads the app leaves running (timers, discovery) must not keep the program alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Run {

        @Test
        public void run() throws Exception {
            List<String> args = new ArrayList<>(Arrays.asList(
                    System.getProperty("launcher.args").split("\\s+")));
            if (args.isEmpty() || !args.get(0).matches("\\d+")) {
                throw new IllegalArgumentException("Usage: Launcher SECONDS [--wifi] [STEP...]");
            }
            long seconds = Long.parseLong(args.remove(0));
            Host.setDeviceFingerprint();
            Host.enablePlayback();
            if (args.remove("--wifi")) {
                Host.reportWifiConnected();
            }

            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.runMainLooper(activity, seconds * 1000);
            for (String step : args) {
                System.out.println("> " + step);
                perform(activity, step);
            }

            System.out.println("screen: " + Host.currentScreen(activity));
            printTexts("", activity.getWindow().getDecorView());
            Dialog dialog = showingDialog();
            if (dialog != null) {
                printTexts("dialog: ", dialog.getWindow().getDecorView());
            }
            writePng(activity, dialog, System.getProperty("launcher.png", "screen.png"));
        }

        private static void perform(Activity activity, String step) throws Exception {
            String[] parts = step.split(":", 3);
            switch (parts[0]) {
                case "click":
                    // Unlike a user's tap, performClick calls the click listener directly, so no
                    // touch events are dispatched and touch listeners never run.
                    find(activity, parts[1]).performClick();
                    break;
                case "item":
                    View view = find(activity, parts[1]);
                    // A pull-to-refresh list holds its list view inside it.
                    AdapterView<?> list = (AdapterView<?>) (view instanceof AdapterView ? view
                            : view.findViewById(android.R.id.list));
                    shadowOf(list).performItemClick(Integer.parseInt(parts[2]));
                    break;
                case "type":
                    ((TextView) find(activity, parts[1])).setText(parts[2]);
                    break;
                case "ok":
                    Dialog dialog = showingDialog();
                    if (!(dialog instanceof AlertDialog)) {
                        throw new IllegalStateException("No dialog is showing");
                    }
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    break;
                case "wait":
                    Host.runMainLooper(activity, Long.parseLong(parts[1]) * 1000);
                    return;
                default:
                    throw new IllegalArgumentException("Unknown step: " + step);
            }
            Host.runMainLooper(activity, SETTLE_MILLIS);
        }

        /**
         * The shown view with that id name, in the showing dialog first, then in the window.
         */
        private static View find(Activity activity, String idName) {
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            Dialog dialog = showingDialog();
            View found = dialog == null ? null : findShown(dialog.getWindow().getDecorView(), id);
            if (found == null) {
                found = findShown(activity.getWindow().getDecorView(), id);
            }
            if (found == null) {
                throw new IllegalStateException("No view " + idName + " is shown");
            }
            return found;
        }

        private static View findShown(View view, int id) {
            if (view.getId() == id && view.isShown()) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = findShown(group.getChildAt(i), id);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static Dialog showingDialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private static void printTexts(String prefix, View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                String text = textView.getText().length() > 0 ? textView.getText().toString()
                        : textView.getHint() != null ? "[" + textView.getHint() + "]" : "";
                if (view instanceof CompoundButton) {
                    text += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
                }
                if (!text.isEmpty()) {
                    System.out.println(prefix + text.replace("\n", " / "));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(prefix, group.getChildAt(i));
                }
            }
        }

        /**
         * Draws the window, and over it, dimmed, the showing dialog in the middle.
         */
        private static void writePng(Activity activity, Dialog dialog, String path) throws Exception {
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            window.draw(canvas);
            if (dialog != null) {
                View dialogView = dialog.getWindow().getDecorView();
                canvas.drawARGB(0x99, 0, 0, 0);
                canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f,
                        (bitmap.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("png: " + path);
        }
    }
}
