/*
 * Loads and shows AdMob interstitial ads through one static slot. showTieredInterstitial loads an
 * ad by trying the high, medium and low ad unit ids in order, moving to the next tier only when a
 * load fails; a successful load just stores the ad. showInterstitialAd later shows whatever is
 * stored, records the dismissal time and the impression count, and starts the next load, so a
 * prior load is needed for anything to appear. canShowInterstitialNow and resetDailyImpressions
 * read and reset the same "app_version_code" preferences, whose timestamps are shared with
 * AppOpenManager to keep the two ad kinds at least ten seconds apart.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class InterstitialAdManager {

    /**
     * The single ready ad. Each successful load overwrites it, and it is set to null on a load
     * failure, a dismissal or a failed show.
     */
    private static InterstitialAd interstitialAd;

    /** Sets the current interstitial ad. */
    static void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    /* =========================================================
     * INTERNAL TIER FALLBACK (ADMOB ONLY)
     * =========================================================*/

    /** Load HIGH → if HIGH fails → MEDIUM → if MEDIUM fails → LOW */
    public static void showTieredInterstitial(final Activity activity, String prefKey) {

        // LOAD PREFERENCE DATA
        SharedPreferences prefs = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        // Example: with the cap enabled, ADMOB_IMPRESSION_CAP at 3 and a count of 3, this method
        // stops without loading. With the cap enabled and no limit stored, the default of 0 blocks
        // every load.
        boolean isCapEnabled = prefs.getBoolean("IS_ADMOB_CAP", false);
        int capLimit = prefs.getInt("ADMOB_IMPRESSION_CAP", 0);
        int impressionCount = prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0);

        // CAP LOGIC
        if (isCapEnabled && impressionCount >= capLimit) return;

        // ADS ENABLED LOGIC
        boolean isAdsActive = prefs.getBoolean("IS_ADS", false)
                && prefs.getBoolean("IS_ADMOB", false)
                && prefs.getBoolean(prefKey, false);

        // TIER IDS FROM PREFERENCES
        final String highId   = prefs.getString("H_ADMOB_INTERSTITIAL", null);
        final String mediumId = prefs.getString("M_ADMOB_INTERSTITIAL", null);
        final String lowId    = prefs.getString("L_ADMOB_INTERSTITIAL", null);

        if (!isAdsActive) return;

        // STEP 1: HIGH CPM
        if (highId != null && !highId.isEmpty()) {
            Log.d("InterstitialTier", "🔼 Trying HIGH CPM interstitial: " + highId);

            // The lambda is the failure handler only. It runs after the high id fails to load and
            // moves down to medium, or straight to low when medium is missing.
            loadInterstitial(activity, highId,
                    () -> {
                        Log.w("InterstitialTier", "⚠️ HIGH CPM failed — trying MEDIUM CPM...");

                        // STEP 2: MEDIUM CPM
                        if (mediumId != null && !mediumId.isEmpty()) {
                            loadInterstitial(activity, mediumId,
                                    () -> {
                                        Log.w("InterstitialTier", "⚠️ MEDIUM CPM failed — trying LOW CPM...");

                                        // STEP 3: LOW CPM
                                        if (lowId != null && !lowId.isEmpty()) {
                                            loadInterstitial(activity, lowId, null);
                                        } else {
                                            Log.e("InterstitialTier", "❌ LOW CPM ID missing — no more fallback.");
                                        }
                                    }
                            );

                        } else if (lowId != null && !lowId.isEmpty()) {
                            // MEDIUM 없음 → LOW 바로 시도
                            Log.w("InterstitialTier", "⚠️ MEDIUM missing — trying LOW CPM directly.");
                            // Example: high set, medium empty, low set. A high failure lands here
                            // and loads low.
                            loadInterstitial(activity, lowId, null);

                        } else {
                            Log.e("InterstitialTier", "❌ No interstitial IDs available.");
                        }
                    }
            );
            // Returning here keeps the lower tiers from loading in parallel, since they are
            // reached only through the failure chain.
            return;
        }

        // If HIGH missing → try MEDIUM
        if (mediumId != null && !mediumId.isEmpty()) {
            Log.d("InterstitialTier", "⏫ Skipping HIGH — trying MEDIUM CPM: " + mediumId);

            loadInterstitial(activity, mediumId,
                    () -> {
                        Log.w("InterstitialTier", "⚠️ MEDIUM failed — trying LOW CPM...");
                        if (lowId != null && !lowId.isEmpty()) {
                            loadInterstitial(activity, lowId, null);
                        } else {
                            Log.e("InterstitialTier", "❌ No LOW CPM ID available.");
                        }
                    }
            );
            return;
        }

        // If HIGH and MEDIUM missing → try LOW
        if (lowId != null && !lowId.isEmpty()) {
            Log.d("InterstitialTier", "🔽 Only LOW CPM available: " + lowId);
            loadInterstitial(activity, lowId, null);
            return;
        }

        // ALL MISSING
        Log.e("InterstitialTier", "❌ No interstitial IDs configured at all.");
    }

    /** Core interstitial loader (fallback is left to onFailure) */
    private static void loadInterstitial(final Activity activity,
                                         String adUnitId,
                                         final Runnable onFailure) {

        // An empty id counts as an immediate failure, so the chain moves to the next tier without
        // sending a request.
        if (adUnitId == null || adUnitId.isEmpty()) {
            if (onFailure != null) onFailure.run();
            return;
        }

        InterstitialAd.load(
                activity,
                adUnitId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        setInterstitialAd(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError ignored) {
                        // Clearing the slot first means a failed tier leaves no earlier ad behind,
                        // even while the next tier is still loading.
                        setInterstitialAd(null);
                        // Hand over to the next tier, if any
                        if (onFailure != null) onFailure.run();
                    }
                }
        );
    }

    /* =========================================================
     * Reset Daily Impressions
     * =========================================================*/
    public static void resetDailyImpressions(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The day key uses eight digits in the device's local calendar, so the count resets at the
        // first call on each new local day. A reset also happens on the first call ever, when no
        // date is stored yet.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String lastResetDate = sharedPreferences.getString("LAST_IMPRESSION_RESET_DATE", "");

        if (!today.equals(lastResetDate)) {
            editor.putString("LAST_IMPRESSION_RESET_DATE", today);
            editor.putInt("INTERSTITIAL_IMPRESSION_COUNT", 0);
            editor.apply();
        }
    }

    /* =========================================================
     * Check Interstitial Cooldown
     * =========================================================*/
    public static boolean canShowInterstitial(Context context) {
        return canShowInterstitialNow(context, null);
    }

    public static boolean canShowInterstitialNow(Context context, String prefKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);

        long now = System.currentTimeMillis();
        long lastInterstitialTime = sharedPreferences.getLong("LAST_INTERSTITIAL_SHOWN_TIME", 0);
        long lastAppOpenTime = sharedPreferences.getLong("LAST_APPOPEN_SHOWN_TIME", 0);

        // The global cooldown comes from ADS_CD in milliseconds and is 15,000 when unset. A
        // positive int stored under prefKey replaces it for that placement. Example: with no
        // overrides and the last interstitial 12 s ago, 12,000 < 15,000, so this returns false.
        long cooldown = sharedPreferences.getInt("ADS_CD", 15000);

        if (prefKey != null && sharedPreferences.contains(prefKey)) {
            long placementCooldown = sharedPreferences.getInt(prefKey, 0);
            if (placementCooldown > 0) cooldown = placementCooldown;
        }

        // An app-open ad shown less than ten seconds ago blocks interstitials, matching the check
        // AppOpenManager makes against the last interstitial.
        if (now - lastAppOpenTime < 10_000) return false;
        if (now - lastInterstitialTime < cooldown) return false;

        return true;
    }

    /* =========================================================
     * Show Interstitial Ad with Callback
     * =========================================================*/
    public interface AdCompletionCallback {
        void onComplete();
    }

    /**
     * callback is called on every path without a null check, so it must be non-null. It runs once
     * after a show ends, or immediately when the cap is reached or no ad is ready.
     */
    public static void showInterstitialAd(Activity activity, String prefKey, AdCompletionCallback callback) {

        SharedPreferences prefs = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);

        boolean isCapEnabled = prefs.getBoolean("IS_ADMOB_CAP", false);
        int capLimit = prefs.getInt("ADMOB_IMPRESSION_CAP", 0);
        int impressionCount = prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0);

        // The count grows only on dismissal, so the cap is reached after capLimit completed shows
        // since the last reset.
        if (isCapEnabled && impressionCount >= capLimit) {
            callback.onComplete();
            return;
        }

        if (interstitialAd != null) {

            // Set before show so that AppOpenManager skips its ad during the interstitial. Both
            // callbacks below clear it.
            FullscreenAdState.fullscreenAdActive = true;

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    setInterstitialAd(null);

                    // Load next tier again
                    showTieredInterstitial(activity, prefKey);

                    FullscreenAdState.fullscreenAdActive = false;

                    // Update impression count
                    SharedPreferences sp = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();

                    int newCount = sp.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0) + 1;

                    // The time is written at dismissal, so both the cooldown here and the
                    // ten-second window in AppOpenManager count from when the ad closed.
                    editor.putLong("LAST_INTERSTITIAL_SHOWN_TIME", System.currentTimeMillis());
                    editor.putInt("INTERSTITIAL_IMPRESSION_COUNT", newCount);
                    editor.apply();

                    Log.d("AdCap", "Interstitial shown. New count: " + newCount);
                    callback.onComplete();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    setInterstitialAd(null);
                    FullscreenAdState.fullscreenAdActive = false;
                    callback.onComplete();
                }
            });

            interstitialAd.show(activity);

        } else {
            callback.onComplete();
        }
    }
}
