/*
 * Tests the splash launch path against a ContentServer on port 443: fetching the package's config
 * and storing it in the "app_version_code" preferences, routing to the tutorial, the setup screen
 * or Main_Start, the offline and failure dialogs, and the tutorial itself. Each test serves a data
 * folder before building the splash, and @After stops that server. waitFor sleeps in real time
 * while advancing the main looper's clock, so network replies posted back and delayed steps both
 * get to run.
 */
package easy.freekeyboard.telugukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import easy.intro.activity.KeypadWelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preference file that holds both the stored config and the flow's flags.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_version_code", 0);
    /**
     * Set by serve and stopped after each test.
     */
    private ContentServer server;

    /** Lets the network answer (on the main looper) while the clock moves on. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms real time and 100 ms looper time, then fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void serve(File data) throws Exception {
        server = new ContentServer(data).start(443);
    }

    /** A data folder whose config for this package holds the given text (none when null). */
    private File dataWithConfig(String config) throws Exception {
        // A fresh temp folder per call; the config folder is always made, so null gives a server
        // with no config for this package.
        File data = Files.createTempDirectory("data").toFile();
        new File(data, "config").mkdirs();
        if (config != null) Files.writeString(new File(data, "config/" + app.getPackageName()).toPath(), config);
        return data;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Returns and consumes the next started activity, which is null when a dialog appeared
     * instead.
     */
    private Intent launchAndWaitForNext(ActivityController<KeypadSplashActivity> c) throws Exception {
        c.setup();
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void launchStoresConfigAndOpensTutorialOnFirstRun() throws Exception {
        serve(new File("stubs/stubserver/data"));
        // Clears the recorded ad unit ids, so only requests from this launch are checked.
        com.google.android.gms.ads.AdRequest.requested.clear();
        ActivityController<KeypadSplashActivity> c = Robolectric.buildActivity(KeypadSplashActivity.class);
        Intent next = launchAndWaitForNext(c);
        // A native ad unit from the served config was requested during launch.
        assertTrue(com.google.android.gms.ads.AdRequest.requested.stream().anyMatch(id -> id.startsWith("standin/native")));
        assertFalse(c.get().getSupportActionBar().isShowing());
        assertEquals(KeypadWelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getBoolean("IS_ADS", false));
        // ADS_CD is stored as an int, not a string.
        assertEquals(30000, prefs.getInt("ADS_CD", 0));
        assertEquals("standin/banner", prefs.getString("ADMOB_BANNER", null));
        // The splash finishes itself once the tutorial is started.
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void configParserKeepsItsRules() throws Exception {
        // Entries split on '%', key and value at the first ':'. The expected results: TRUE and
        // False read case-insensitively, "abc" becomes 0, " 7 " is trimmed to 7, "x:y" keeps its
        // later colon, "null" and an empty value both become "", the later ADMOB_APPOPEN wins, and
        // the unknown key, the entry without a colon and the empty entry are dropped.
        serve(dataWithConfig("IS_ADS:TRUE%IS_ADMOB:False%ADS_CD:abc%ADMOB_IMPRESSION_CAP: 7 %ADMOB_BANNER:x:y"
                + "%FOO:bar%junk%%ADMOB_NATIVE_L:null%ADMOB_NATIVE_M:%ADMOB_APPOPEN:a%ADMOB_APPOPEN:b"));
        launchAndWaitForNext(Robolectric.buildActivity(KeypadSplashActivity.class));
        assertTrue(prefs.getBoolean("IS_ADS", false));
        assertFalse(prefs.getBoolean("IS_ADMOB", true));
        assertEquals(0, prefs.getInt("ADS_CD", -1));
        assertEquals(7, prefs.getInt("ADMOB_IMPRESSION_CAP", -1));
        assertEquals("x:y", prefs.getString("ADMOB_BANNER", null));
        assertEquals("", prefs.getString("ADMOB_NATIVE_L", null));
        assertEquals("", prefs.getString("ADMOB_NATIVE_M", null));
        assertEquals("b", prefs.getString("ADMOB_APPOPEN", null));
        assertFalse(prefs.contains("FOO"));
        assertFalse(prefs.contains("junk"));
    }

    @Test
    public void afterTheTutorialRoutesToSetupOrToMainStartWhenDefault() throws Exception {
        serve(new File("stubs/stubserver/data"));
        // The tutorial counts as seen, so the splash must not open it.
        prefs.edit().putBoolean("flagTutorial", true).commit();
        // not the default keyboard: the setup screen, once the window has focus
        ActivityController<KeypadSplashActivity> c = Robolectric.buildActivity(KeypadSplashActivity.class).setup();
        // The config is stored, yet three seconds without window focus must start nothing.
        waitFor(() -> prefs.contains("IS_ADS"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
        // Focus alone triggers routing to the setup screen within two seconds.
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(KeypadSetKeypadKeyBoardActivityGreen.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

        // this keyboard is the default: Main_Start
        InputMethodInfo imi = new InputMethodInfo(app.getPackageName(), "KeypadSoftKeyboard", "Telugu", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(List.of(imi));
        shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().build());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, imi.getId());
        // A fresh splash, given focus at once.
        c = Robolectric.buildActivity(KeypadSplashActivity.class).setup().windowFocusChanged(true);
        KeypadSplashActivity splash = c.get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Main_Start.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineDialogRetriesOnceOnlineAndExits() throws Exception {
        serve(new File("stubs/stubserver/data"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's default network is kept so it can be restored later.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        KeypadSplashActivity splash = Robolectric.buildActivity(KeypadSplashActivity.class).setup().get();
        // Offline, the dialog is shown during setup itself.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Attention! No Active Internet Connection", text(d, R.id.messageTitle));
        d.findViewById(R.id.messagePositive).performClick();   // still offline: stays
        assertTrue(d.isShowing());
        // Back online, the same button dismisses the dialog and launch goes on to store the
        // config.
        shadowOf(cm).setActiveNetworkInfo(online);
        d.findViewById(R.id.messagePositive).performClick();
        assertFalse(d.isShowing());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(prefs.getBoolean("IS_ADS", false));

        // A second splash offline; its negative button finishes it.
        shadowOf(cm).setActiveNetworkInfo(null);
        KeypadSplashActivity other = Robolectric.buildActivity(KeypadSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.messageNegative).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void unknownPackageFailsWithItsDialog() throws Exception {
        // The server has no config for this package.
        serve(dataWithConfig(null));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);   // offline first: that dialog has an Exit button
        KeypadSplashActivity splash = Robolectric.buildActivity(KeypadSplashActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once online the request fails, and the same dialog object is shown again with the
        // failure text.
        d.findViewById(R.id.messagePositive).performClick();
        waitFor(d::isShowing);
        assertEquals("Sorry!! Something Went Wrong", text(d, R.id.messageTitle));
        assertEquals("Retry", text(d, R.id.messagePositive));
        // The failure dialog has no exit button, only Retry.
        assertEquals(android.view.View.GONE, d.findViewById(R.id.messageNegative).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        d.findViewById(R.id.messagePositive).performClick();   // Retry: the request is made again
        // Retry hides the dialog until the repeated request fails again; the splash stays open.
        assertFalse(d.isShowing());
        waitFor(d::isShowing);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void tutorialAsksForMicCopiesBundledPacksAndOpensSetup() throws Exception {
        // Storage is set to mounted before the welcome screen runs its first-run work.
        DensityUtils.applyStorageState(app, "mounted", prefs);
        KeypadWelcomeActivity w = Robolectric.buildActivity(KeypadWelcomeActivity.class).setup().get();
        ViewPager pager = w.findViewById(R.id.view_pager);
        // Six slides with one dot each.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, ((LinearLayout) w.findViewById(R.id.layout_dots)).getChildCount());
        // The first Next asks for the microphone and stays on page 0 until answered.
        w.findViewById(R.id.btn_next).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(w).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, pager.getCurrentItem());
        shadowOf(w.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A granted result with code 1001 moves the pager to page 1.
        w.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, pager.getCurrentItem());

        // After first run each pack name is stored as a JSON array, its zip is unpacked and
        // removed, and its thumbnail sits in the temp folder.
        waitFor(() -> !prefs.getBoolean("firstrun", true));
        assertEquals("[\"Classic\"]", prefs.getString("stknm", null));
        assertEquals("[\"Waves\"]", prefs.getString("gifnm", null));
        assertTrue(new File(DensityUtils.stickerDirPath, "Classic/1.png").isFile());
        assertFalse(new File(DensityUtils.stickerDirPath, "Classic.zip").exists());
        assertTrue(new File(DensityUtils.stickerTempDirPath, "Classic.png").isFile());
        assertTrue(new File(DensityUtils.gifDirPath, "Waves/2.png").isFile());
        assertTrue(new File(DensityUtils.gifTempDirPath, "Waves.png").isFile());

        // Four clicks reach page 5; the fifth, on the last page, sets flagTutorial and opens setup
        // instead of paging.
        for (int i = 1; i < 6; i++) w.findViewById(R.id.btn_next).performClick();
        assertEquals(5, pager.getCurrentItem());
        assertTrue(prefs.getBoolean("flagTutorial", false));
        assertEquals(KeypadSetKeypadKeyBoardActivityGreen.class.getName(),
                shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads a dialog view's text by id; the view must be a TextView.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
