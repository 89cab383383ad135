/*
 * Robolectric tests of the ad layer: app open ads shown when the app returns to the foreground,
 * interstitials loaded over high, medium and low tiers with a daily cap and a cooldown, native ads
 * with fallback and preloading, and the exit dialog. The preferences file "app_version_code" holds
 * the switches and ad unit ids that each test sets. AdRequest.requested logs each ad unit id
 * requested, in order, and a load fails for any id in AdRequest.noFill. Ad loads and dismissals
 * finish only when idle() drains the main looper, so most assertions come in pairs around it.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;
import easy.freekeyboard.telugukeyboard.YourAppClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * An empty activity that matters only for its type: appOpenAdRules expects no app open ad
     * while an activity of this class is in front.
     */
    public static class SplashScreen extends Activity {}

    private SharedPreferences prefs;
    /**
     * Counts completion callbacks. It is never reset inside a test, so the expected values grow
     * across each test's steps.
     */
    private int done;

    @Before
    public void setUp() {
        // The request log, the no-fill list, the cached interstitial, the native ads and the
        // full-screen flag are all static. They are cleared here so that one test's ads or counts
        // cannot reach the next test.
        AdRequest.noFill.clear();
        AdRequest.requested.clear();
        InterstitialAdManager.setInterstitialAd(null);
        NativeAdManager.release();
        FullscreenAdState.fullscreenAdActive = false;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_version_code", 0);
        // Every test needs both master switches on; without them no request would be logged.
        prefs.edit().putBoolean("IS_ADS", true).putBoolean("IS_ADMOB", true).apply();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, which is where ad loads complete and
        // full-screen ads are dismissed in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The app goes to the background and comes back. */
    private static void comeBack(ActivityController<?> c) {
        // Pause, stop, restart and resume match leaving the app and coming back to it, which is
        // the event that triggers an app open ad.
        c.pause().stop().restart().resume(); // restart() starts it too
        idle();
    }

    @Test
    public void appComesBackToAppOpenAdWhichReloadsAfterDismissal() {
        // The app-open logic lives in this application class; appOpenAdRules later reaches its
        // appOpenManager field by reflection.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YourAppClass);
        prefs.edit().putBoolean("IS_ADMOB_APPOPEN", true).putString("ADMOB_APPOPEN", "open").apply();
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        comeBack(c); // no ad yet: it loads
        // The first return finds no loaded ad, so it only requests one. The second return shows
        // that ad, records the time and, once dismissed, clears the flag and requests a
        // replacement, which gives two "open" requests.
        assertFalse(prefs.contains("LAST_APPOPEN_SHOWN_TIME"));
        comeBack(c);
        assertTrue(prefs.getLong("LAST_APPOPEN_SHOWN_TIME", 0) > 0);
        assertFalse(FullscreenAdState.fullscreenAdActive);
        assertEquals(List.of("open", "open"), AdRequest.requested);
        // moving between the app's own screens is no return to the foreground
        prefs.edit().remove("LAST_APPOPEN_SHOWN_TIME").apply();
        c.pause();
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();
        c.stop();
        b.pause();
        // b starts before c stops, and c restarts before b stops, so some activity is started at
        // every moment and the app never counts as backgrounded.
        c.restart().resume();
        b.stop().destroy();
        idle();
        assertFalse(prefs.contains("LAST_APPOPEN_SHOWN_TIME"));
    }

    @Test
    public void appOpenAdRules() {
        prefs.edit().putBoolean("IS_ADMOB_APPOPEN", true).putString("ADMOB_APPOPEN", "open").apply();
        ActivityController<SplashScreen> s = Robolectric.buildActivity(SplashScreen.class).setup();
        comeBack(s);
        comeBack(s);
        // Two returns over the splash would otherwise load an ad and then show it.
        assertFalse("not over the splash", prefs.contains("LAST_APPOPEN_SHOWN_TIME"));
        s.pause().stop().destroy();

        prefs.edit().putLong("LAST_INTERSTITIAL_SHOWN_TIME", System.currentTimeMillis()).apply();
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        idle();
        // The interstitial was shown just now, which is inside the 10 s window, so the start of a
        // new activity shows no app open ad.
        assertFalse("not within 10 s of an interstitial", prefs.contains("LAST_APPOPEN_SHOWN_TIME"));
        // 11 000 ms is past the 10 000 ms window, so this rule no longer blocks the checks below.
        prefs.edit().putLong("LAST_INTERSTITIAL_SHOWN_TIME", System.currentTimeMillis() - 11_000).apply();

        // Set by hand to act as another full-screen ad already on screen.
        FullscreenAdState.fullscreenAdActive = true;
        comeBack(c);
        assertFalse("not over another full-screen ad", prefs.contains("LAST_APPOPEN_SHOWN_TIME"));
        FullscreenAdState.fullscreenAdActive = false;

        Object manager = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "appOpenManager");
        // 4 × 3 600 000 ms + 1 is just over four hours. The return then drops the ad and loads a
        // new one instead of showing it, and the following return shows the new ad.
        ReflectionHelpers.setField(manager, "loadTime", System.currentTimeMillis() - 4 * 3600_000L - 1);
        comeBack(c);
        assertFalse("not older than 4 h", prefs.contains("LAST_APPOPEN_SHOWN_TIME"));
        comeBack(c);
        assertTrue("the stale ad was replaced", prefs.contains("LAST_APPOPEN_SHOWN_TIME"));
        prefs.edit().remove("LAST_APPOPEN_SHOWN_TIME").apply();
        // One hour old is inside the limit, so this ad is shown.
        ReflectionHelpers.setField(manager, "loadTime", System.currentTimeMillis() - 3600_000L);
        comeBack(c);
        assertTrue(prefs.contains("LAST_APPOPEN_SHOWN_TIME"));
    }

    /**
     * The placement key "PLACE" switches the placement on. hml[0], hml[1] and hml[2] are the high,
     * medium and low tier ids.
     */
    private void interstitialIds(String... hml) {
        prefs.edit().putBoolean("PLACE", true).putString("H_ADMOB_INTERSTITIAL", hml[0])
                .putString("M_ADMOB_INTERSTITIAL", hml[1]).putString("L_ADMOB_INTERSTITIAL", hml[2]).apply();
    }

    @Test
    public void interstitialLoadsShowsAndRecordsOnDismissal() {
        Activity a = activity();
        interstitialIds("h", "m", "l");
        InterstitialAdManager.showTieredInterstitial(a, "PLACE");
        idle();
        // The ad loaded by the call above shows at once, so the flag is set. The callback waits
        // for the dismissal, which only idle() delivers.
        InterstitialAdManager.showInterstitialAd(a, "PLACE", () -> done++);
        assertTrue(FullscreenAdState.fullscreenAdActive);
        assertEquals(0, done);
        idle();
        assertEquals(1, done);
        assertFalse(FullscreenAdState.fullscreenAdActive);
        assertEquals(1, prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0));
        assertTrue(System.currentTimeMillis() - prefs.getLong("LAST_INTERSTITIAL_SHOWN_TIME", 0) < 5000);
        // After dismissal the count and the time are recorded, and the next load starts again from
        // the high tier, so "h" appears twice.
        assertEquals("the next one is loaded", List.of("h", "h"), AdRequest.requested);
    }

    @Test
    public void interstitialTiersHighMediumLow() {
        Activity a = activity();
        interstitialIds("h", "m", "l");
        AdRequest.noFill.addAll(List.of("h", "m"));
        InterstitialAdManager.showTieredInterstitial(a, "PLACE");
        idle();
        // The high and medium ids get no fill, so loading falls through to the low tier.
        assertEquals(List.of("h", "m", "l"), AdRequest.requested);
        InterstitialAdManager.showInterstitialAd(a, "PLACE", () -> done++);
        idle();
        assertEquals(1, prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0));

        AdRequest.requested.clear();
        InterstitialAdManager.setInterstitialAd(null);
        interstitialIds("", "m", "l");
        InterstitialAdManager.showTieredInterstitial(a, "PLACE");
        idle();
        // An empty id counts as a missing tier and is not requested.
        assertEquals("a missing tier is skipped", List.of("m", "l"), AdRequest.requested);

        AdRequest.requested.clear();
        AdRequest.noFill.add("l");
        InterstitialAdManager.showTieredInterstitial(a, "PLACE");
        idle();
        InterstitialAdManager.showInterstitialAd(a, "PLACE", () -> done++);
        // Every tier failed, so no ad is cached and the callback runs at once. done is 2 because
        // the first show already raised it to 1.
        assertEquals("every tier failed: no ad, the callback still completes", 2, done);
        assertEquals(1, prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0));
    }

    @Test
    public void interstitialDailyCapAndReset() {
        Activity a = activity();
        interstitialIds("h", "m", "l");
        InterstitialAdManager.showTieredInterstitial(a, "PLACE");
        idle();
        prefs.edit().putBoolean("IS_ADMOB_CAP", true).putInt("ADMOB_IMPRESSION_CAP", 2)
                .putInt("INTERSTITIAL_IMPRESSION_COUNT", 2).apply();
        // The count already equals the cap of 2, so the call skips the ad, runs the callback at
        // once and sets no full-screen flag.
        InterstitialAdManager.showInterstitialAd(a, "PLACE", () -> done++);
        assertEquals(1, done);
        assertFalse(FullscreenAdState.fullscreenAdActive);
        AdRequest.requested.clear();
        InterstitialAdManager.showTieredInterstitial(a, "PLACE");
        assertEquals("capped: nothing loads", List.of(), AdRequest.requested);

        InterstitialAdManager.resetDailyImpressions(a); // same day as the app's start: no reset
        assertEquals(2, prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0));
        // A stored reset day that is long past makes the next call reset the count.
        prefs.edit().putString("LAST_IMPRESSION_RESET_DATE", "20000101").apply();
        InterstitialAdManager.resetDailyImpressions(a);
        // The default of -1 shows that the count was written as 0, not removed.
        assertEquals(0, prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", -1));
        // The ad loaded before the cap was reached is still cached, so it shows, and the count
        // starts again from 1.
        InterstitialAdManager.showInterstitialAd(a, "PLACE", () -> done++);
        idle();
        assertEquals(1, prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0));
    }

    @Test
    public void interstitialCooldownWithOverrideAndAfterAppOpen() {
        Activity a = activity();
        long now = System.currentTimeMillis();
        prefs.edit().putLong("LAST_INTERSTITIAL_SHOWN_TIME", now - 20_000).apply();
        // The last show was 20 s ago and no ADS_CD is set, so the default cooldown lets an
        // interstitial through.
        assertTrue(InterstitialAdManager.canShowInterstitial(a));
        prefs.edit().putInt("ADS_CD", 30_000).apply();
        // A 30 000 ms ADS_CD is longer than the 20 s that have passed, so it blocks.
        assertFalse(InterstitialAdManager.canShowInterstitial(a));
        prefs.edit().putInt("PLACE_CD", 10_000).putInt("ZERO_CD", 0).apply();
        // A per-key value of 10 000 ms overrides ADS_CD, and 20 s is past it. A stored 0 under a
        // key refuses instead of lifting the wait.
        assertTrue(InterstitialAdManager.canShowInterstitialNow(a, "PLACE_CD"));
        assertFalse(InterstitialAdManager.canShowInterstitialNow(a, "ZERO_CD"));
        prefs.edit().putLong("LAST_APPOPEN_SHOWN_TIME", now - 5_000).apply();
        // An app open ad 5 s ago blocks even the 10 000 ms override.
        assertFalse(InterstitialAdManager.canShowInterstitialNow(a, "PLACE_CD"));
    }

    /**
     * "KEY_NATIVE" is both the on/off switch and the key under which the three tier ids are read.
     */
    private void nativeIds(String h, String m, String l) {
        prefs.edit().putBoolean("KEY_NATIVE", true).putString("ADMOB_NATIVE_H", h)
                .putString("ADMOB_NATIVE_M", m).putString("ADMOB_NATIVE_L", l).apply();
    }

    @Test
    public void nativeAdByKeyIsBoundIntoItsContainer() {
        Activity a = activity();
        nativeIds("h", "m", "l");
        FrameLayout box = new FrameLayout(a);
        NativeAdManager.showNativeAdForKey(a, box, "KEY_NATIVE");
        // The container stays INVISIBLE while the ad loads, holding its space, and becomes VISIBLE
        // when the ad is bound.
        assertEquals(View.INVISIBLE, box.getVisibility());
        idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        NativeAdView ad = (NativeAdView) box.getChildAt(0);
        assertEquals(1, box.getChildCount());
        assertEquals(ad.findViewById(ViewIds.adHeadline), ad.getHeadlineView());
        // a blank ad: the assets it lacks are hidden
        for (int id : new int[] {ViewIds.adBody, ViewIds.adAdvertiser, ViewIds.adStars, ViewIds.adCallToAction, ViewIds.adIcon, ViewIds.adMedia}) {
            assertEquals(View.GONE, ad.findViewById(id).getVisibility());
        }
        // The high tier filled, so the lower tiers were never requested.
        assertEquals(List.of("h"), AdRequest.requested);

        prefs.edit().putBoolean("KEY_NATIVE", false).apply();
        NativeAdManager.showNativeAdForKey(a, box, "KEY_NATIVE");
        // With the key off the container is emptied and GONE, even though it held an ad.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void nativeAdFallsBackOverIdsAndHidesWhenAllFail() {
        Activity a = activity();
        nativeIds("h", "", "l");
        AdRequest.noFill.add("h");
        FrameLayout box = new FrameLayout(a);
        NativeAdManager.showExitNativeAdForKey(a, box, "KEY_NATIVE");
        idle();
        // "h" gets no fill and the empty medium id is skipped, so "l" serves the exit ad.
        assertEquals(List.of("h", "l"), AdRequest.requested);
        assertEquals(View.VISIBLE, box.getVisibility());

        AdRequest.noFill.add("l");
        NativeAdManager.showNativeAdForKey(a, box, "KEY_NATIVE");
        idle();
        // When every tier fails the container collapses and loses its old child instead of keeping
        // the earlier ad.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void preloadedNativeAdIsUsedOnce() {
        Activity a = activity();
        nativeIds("h", "m", "l");
        NativeAdManager.preloadNativeAds(a);
        idle();
        FrameLayout box = new FrameLayout(a);
        NativeAdManager.showNativeAdForKey(a, box, "KEY_NATIVE");
        assertEquals(View.VISIBLE, box.getVisibility());
        // The first show takes the preloaded ad synchronously, so the only request is the preload.
        assertEquals(1, AdRequest.requested.size());
        NativeAdManager.showNativeAdForKey(a, box, "KEY_NATIVE");
        // The preloaded ad is gone after one use, so the second show waits INVISIBLE on a new
        // request.
        assertEquals(View.INVISIBLE, box.getVisibility());
        assertEquals(2, AdRequest.requested.size());
        idle();
    }

    @Test
    public void exitDialogButtonsAndTheExitAdKeptThenReleased() {
        Activity a = activity();
        nativeIds("h", "m", "l");
        prefs.edit().putBoolean("IS_ADMOB_EXIT_NATIVE", true).apply();
        ExitRateDialog.show(a, () -> done++);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        FrameLayout box = d.findViewById(ViewIds.adContainer);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The exit ad is bound into the dialog's own container.
        assertTrue(box.getChildAt(0) instanceof NativeAdView);
        // kept: shown again at once, with no new request
        FrameLayout other = new FrameLayout(a);
        NativeAdManager.showExitNativeAd(a, other, LayoutIds.exitNativeAd);
        assertEquals(View.VISIBLE, other.getVisibility());
        // The kept ad fills a second container at once, without a second request.
        assertEquals(1, AdRequest.requested.size());

        d.findViewById(ViewIds.dismissButton).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(1, done);
        // Dismissing only closes the dialog and runs the callback; the activity stays open.
        assertFalse(a.isFinishing());

        // released on dismissal: the next dialog loads a new ad
        ExitRateDialog.show(a, () -> done++);
        d = ShadowDialog.getLatestDialog();
        // The released ad is not reused, so the new dialog loads one and waits INVISIBLE.
        assertEquals(View.INVISIBLE, d.findViewById(ViewIds.adContainer).getVisibility());
        assertEquals(2, AdRequest.requested.size());
        idle();
        d.findViewById(ViewIds.rateButton).performClick();
        idle();
        // Rating opens the store page for this package and still runs the callback.
        assertEquals("market://details?id=" + a.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(2, done);

        ExitRateDialog.show(a, () -> done++);
        d = ShadowDialog.getLatestDialog();
        // Back cancels the dialog, and the callback still runs.
        d.cancel(); // back
        idle();
        assertEquals(3, done);

        ExitRateDialog.show(a, () -> done++);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.exitButton).performClick();
        idle();
        // Only the exit button finishes the activity; it runs the callback as well.
        assertTrue(a.isFinishing());
        assertEquals(4, done);
    }
}
