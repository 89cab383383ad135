/*
 * Shows an AdMob app-open ad when the app comes back to the foreground. The class registers itself
 * for activity lifecycle callbacks and counts started activities. When that count drops to zero,
 * it marks that the next resumed activity should call showAdIfAvailable. showAdIfAvailable rereads
 * the ads flags from the "app_version_code" preferences, starts a load when no ad is held or the
 * held one is stale, and otherwise passes the checks in shouldShowAd before showing. It shares
 * FullscreenAdState and the shown-time preference keys with InterstitialAdManager, which keeps the
 * two kinds of fullscreen ad apart.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    /**
     * The ready ad. The load callback sets it, and it is cleared after dismissal, a failed show or
     * a failed load, so null means nothing is ready.
     */
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * Epoch milliseconds of the last successful load. It stays zero until then, and it is only
     * read after appOpenAd has been checked as non-null.
     */
    private long loadTime = 0;
    /**
     * Guards against a second show while one is on screen. It is set just before show and cleared
     * by the dismiss and show-failure callbacks.
     */
    private boolean isShowingAd = false;
    /**
     * Example: A starts (1), B starts (2), A stops (1), B stops (0). Only the last stop sets
     * shouldShowOnResume, so moving between activities never counts as leaving the app.
     */
    private int startedActivityCount = 0;
    private boolean shouldShowOnResume = false;

    // === Flags ===
    boolean adsEnabled = false;

    public AppOpenManager(Application application) {
        this.application = application;
        // Events are only delivered after this registration, so activities started before
        // construction are not counted.
        this.application.registerActivityLifecycleCallbacks(this);

        // Load the initial AppOpenAd
        SharedPreferences sharedpreferences =
                application.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        // Starts the first load so that an ad may be ready by the first return to the foreground.
        loadAd(sharedpreferences);
    }

    // === Business Logic ===

    private boolean shouldShowAd() {
        // Any of these fails the check: a show already in progress, no ad, no activity to show on,
        // or an ad past the four-hour age limit.
        if (isShowingAd || appOpenAd == null || currentActivity == null || !isAdFresh()) {
            return false;
        }
        //  Skip if current activity is Splash
        String activityName = currentActivity.getClass().getSimpleName();
        // Matches any activity whose simple class name contains "Splash", so an app-open ad never
        // covers such a screen.
        if (activityName.contains("Splash")) {
            Log.d("AppOpenAd", "Skipping AppOpenAd on SplashActivity");
            return false;
        }

        SharedPreferences sharedpreferences = application.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long lastInterstitialTime = sharedpreferences.getLong("LAST_INTERSTITIAL_SHOWN_TIME", 0);

        long diff = now - lastInterstitialTime;
        Log.d("AppOpenAd", "AppOpen check: Now=" + now + ", LastInterstitial=" + lastInterstitialTime + ", Diff=" + diff);

        // Example: an interstitial recorded 6,000 ms ago gives diff 6000, which is under the
        // 10,000 ms window, so the app-open ad waits. When no time is stored, the default of 0
        // makes diff very large and the check passes.
        if (diff < 10_000) {
            Log.d("AppOpenAd", "AppOpen blocked due to interstitial shown recently");
            return false;
        }

        return true;
    }

    private boolean isAdFresh() {
        long now = System.currentTimeMillis();
        // An ad older than 4 hours (14,400,000 ms) counts as stale and is not shown;
        // showAdIfAvailable loads a new one in its place.
        return now - loadTime < 4 * 60 * 60 * 1000;
    }

    /**
     * Reads the ad unit id and the three-level enable flags, and also updates adsEnabled. When ads
     * are off or the id is empty it returns without loading and leaves appOpenAd as it was.
     */
    public void loadAd(SharedPreferences sharedpreferences) {
        String AdmobAppOpen_id = sharedpreferences.getString("ADMOB_APPOPEN", "");

        Log.d("AppOpenAd", "AppOpenAd ID:" + AdmobAppOpen_id);

        // ✅ Hierarchical ads enabled check
        adsEnabled = sharedpreferences.getBoolean("IS_ADS", false)
                && sharedpreferences.getBoolean("IS_ADMOB", false)
                && sharedpreferences.getBoolean("IS_ADMOB_APPOPEN", false);

        if (!adsEnabled || AdmobAppOpen_id.isEmpty()) return;

        AppOpenAd.load(
                application,
                AdmobAppOpen_id,
                new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Storing the ad and its load time together is what lets isAdFresh judge
                        // the ad's age later.
                        appOpenAd = ad;
                        loadTime = System.currentTimeMillis();
                        Log.d("AppOpenAd", "App Open Ad loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the ad makes the next showAdIfAvailable call start a new load
                        // instead of showing.
                        appOpenAd = null;
                        Log.e("AppOpenAd", "App Open Ad failed to load: " + loadAdError.getMessage());
                    }
                }
        );
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void showAdIfAvailable() {
        if (isShowingAd || currentActivity == null) return;

        // 🔒 Prevent App Open ad if any fullscreen ad is currently active
        if (FullscreenAdState.fullscreenAdActive) {
            Log.d("AppOpenManager", "⏸ Skipping AppOpenAd — another fullscreen ad active.");
            return;
        }

        SharedPreferences sharedpreferences =
                application.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        // The flags are reread on every call, so a preference change takes effect at the next
        // foreground return without rebuilding this object.
        adsEnabled = sharedpreferences.getBoolean("IS_ADS", false)
                && sharedpreferences.getBoolean("IS_ADMOB", false)
                && sharedpreferences.getBoolean("IS_ADMOB_APPOPEN", false);
        if (!adsEnabled) return;

        if (appOpenAd == null || !isAdFresh()) {
            Log.d("AppOpenAd", "AppOpenAd is null or stale — trying to load");
            // A missing or stale ad starts a load and returns. The newly loaded ad is shown only on
            // a later foreground return.
            loadAd(sharedpreferences);
            return;
        }

        if (!shouldShowAd()) {
            Log.d("AppOpenAd", "Conditions not met for AppOpenAd");
            return;
        }

        // Set before show, so a resume that arrives while the ad is opening cannot start a second
        // show.
        isShowingAd = true;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("AppOpenAd", "App Open Ad dismissed");
                // Clearing the ad and the shared flag and then loading prepares a fresh ad for the
                // next foreground return.
                appOpenAd = null;
                isShowingAd = false;
                // ✅ Clear global state
                FullscreenAdState.fullscreenAdActive = false;
                SharedPreferences sharedpreferences = application.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
                loadAd(sharedpreferences);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("AppOpenAd", "App Open Ad failed to show");
                // FullscreenAdState is left alone here because this class sets it only once the ad
                // has actually shown.
                isShowingAd = false;
                appOpenAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("AppOpenAd", "App Open Ad showed");

                // ✅ Mark a fullscreen ad as active
                FullscreenAdState.fullscreenAdActive = true;

                // ✅ Remember when the AppOpenAd was shown
                application
                        .getSharedPreferences("app_version_code", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("LAST_APPOPEN_SHOWN_TIME", System.currentTimeMillis())
                        .apply();
            }
        });
        appOpenAd.show(currentActivity);
    }

    // === ActivityLifecycleCallbacks ===

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // The flag is cleared before showing, so later resumes inside the app, such as switching
        // activities, do not show again.
        if (shouldShowOnResume) {
            shouldShowOnResume = false;
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        if (startedActivityCount == 0) {
            shouldShowOnResume = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is dropped only when it is the current activity, so a destroyed activity
        // is never used to show an ad.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
