/*
 * Walks the app's launch path under Robolectric as a console walkthrough rather than an assertion
 * suite. main runs the single test in this JVM and turns its result into the exit status. start
 * serves content on port 443 from the data folder, then repeatedly builds whichever activity the
 * last one started, prints it, steps through the tutorial when it appears, and waits for the next
 * activity or a dialog. The loop ends at the first activity that is neither splash nor welcome
 * screen, or when nothing more is started.
 */
package easy.freekeyboard.telugukeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import easy.intro.activity.KeypadWelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubserver.ContentServer;

/**
 * The README's start command, not a test: `mvn -q test-compile exec:exec@start` runs this in its
 * own JVM. With the stand-in server up it launches the launcher activity under Robolectric,
 * follows the start flow (splash, tutorial, setup) and prints each screen with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        // Failure traces are printed, since nothing else reports them, and the exit code tells the
        // caller whether the flow completed.
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block even when a screen fails.
        ContentServer server = new ContentServer(new File("stubs/stubserver/data")).start(443);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The walk begins at the package's launch intent; each started intent becomes the next
            // screen.
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (next != null) {
                // The class comes from the intent's component and the intent is passed along;
                // window focus is given because the splash waits for it before routing.
                Activity a = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().windowFocusChanged(true).get();
                print(a.getClass().getSimpleName(), a.getWindow().getDecorView());
                if (a instanceof KeypadWelcomeActivity) tutorial((KeypadWelcomeActivity) a);
                else if (!(a instanceof KeypadSplashActivity)) break;
                // Up to 400 rounds of a 25 ms sleep plus 100 ms of looper time, until an activity
                // is started or a dialog shows.
                for (int i = 0; i < 400 && shadowOf(a).peekNextStartedActivity() == null && !dialogShown(); i++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                // A dialog is printed but the loop still goes on; if no activity was started, next
                // is null and the walk ends.
                if (dialogShown()) print("dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
                next = shadowOf(a).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Goes through the slides with Next, granting the microphone when asked. */
    private void tutorial(KeypadWelcomeActivity w) throws Exception {
        ViewPager pager = w.findViewById(ViewIds.view_pager);
        // Waits until first-run setup has cleared "firstrun" before reading slides.
        for (int i = 0; i < 400 && w.getSharedPreferences("app_version_code", 0).getBoolean("firstrun", true); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("  (first run: bundled sticker and GIF packs set up)");
        // Each slide is printed before its Next press, so the first line shows slide 1.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            System.out.println("  slide " + (page + 1) + ":" + texts(pager.getChildAt(indexOfPage(pager))));
            w.findViewById(ViewIds.btn_next).performClick();
            // Only the first Next asks for the microphone; the grant is answered with request code
            // 1001 so the pager can move on.
            if (shadowOf(w).getLastRequestedPermission() != null && page == 0) {
                System.out.println("  (asks for the microphone; granted)");
                shadowOf(w.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
                w.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
            // One second of looper time lets the page change settle before the next slide is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * ViewPager children are not kept in page order, so the shown page is the child whose left
     * edge equals item * width, for example 2 * 480 = 960; 0 is the fallback.
     */
    private static int indexOfPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return i;
        return 0;
    }

    /**
     * The latest dialog may already be dismissed, so only one still showing counts.
     */
    private static boolean dialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + ":" + texts(root));
    }

    /**
     * Collects visible texts depth first; hidden subtrees, empty texts and ImageViews without a
     * description add nothing, and TextViews are read before the ViewGroup case.
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof ViewPager) return "";   // its slides are printed one by one
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t.length() > 0 ? " [" + t + "]" : "";
        }
        if (v instanceof ImageView && v.getContentDescription() != null) return " [" + v.getContentDescription() + "]";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
