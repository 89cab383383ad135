/*
 * Shows AdMob native ads inside a FrameLayout supplied by the caller, gated by boolean flags in
 * the "app_version_code" preferences. Ad unit ids come from up to three preference entries and are
 * tried in order: each AdLoader failure calls the next index, and running past the end hides the
 * container. Two static slots hold ads between calls: preloadedAd is filled by preloadNativeAds
 * and consumed by the next regular show, while exitAd is filled by the first exit load and reused
 * on later exit shows until release(). inflateAndShowAd and bindNativeAdView turn any loaded ad
 * into a visible NativeAdView.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.ArrayList;

/**
 * Static holder for two ad slots: one preloaded ad consumed by the next regular show, and one exit
 * ad kept for reuse. Every ad replaced or rejected is passed to destroy() before its reference is
 * dropped.
 */
public abstract class NativeAdManager {

    /**
     * Filled only by cachePreloadedAd; showNativeAdWithFlag hands it to a view and then clears it,
     * so each preloaded ad is displayed at most once.
     */
    private static NativeAd preloadedAd;

    /**
     * Set by showLoadedExitAd and kept after display, so later exit shows reuse the same ad
     * without a new request; only release() sets it back to null.
     */
    private static NativeAd exitAd;

    /**
     * After this, the next showExitNativeAd finds no cached ad and starts a fresh load from index
     * 0.
     */
    public static void release() {
        if (exitAd != null) {
            exitAd.destroy();
            exitAd = null;
        }
    }


    /**
     * Builds the fallback order high, mid, low, skipping ids that are null or empty; for example
     * with only ADMOB_NATIVE_H and ADMOB_NATIVE_L set it returns two ids, so index 1 is the low
     * id. An empty result means no ad can be requested.
     */
    private static String[] getAdUnitIds(SharedPreferences sp) {
        String highId = sp.getString("ADMOB_NATIVE_H", "");
        String midId = sp.getString("ADMOB_NATIVE_M", "");
        String lowId = sp.getString("ADMOB_NATIVE_L", "");
        ArrayList<String> list = new ArrayList<>();
        if (highId != null && !highId.isEmpty()) list.add(highId);
        if (midId != null && !midId.isEmpty()) list.add(midId);
        if (lowId != null && !lowId.isEmpty()) list.add(lowId);
        return list.toArray(new String[0]);
    }


    /**
     * Success path of preloadAd; a finishing activity means the new ad is destroyed instead of
     * cached.
     */
    private static void cachePreloadedAd(Activity activity, NativeAd ad) {
        if (activity.isFinishing()) {
            ad.destroy();
            return;
        }
        if (preloadedAd != null) {
            preloadedAd.destroy();
        }
        preloadedAd = ad;
    }

    /**
     * Success path of loadNativeAd: the ad is not cached but goes straight into the container,
     * unless the activity is finishing.
     */
    private static void showLoadedNativeAd(Activity activity, FrameLayout adContainerView, int layoutId, NativeAd ad) {
        if (activity.isFinishing()) {
            ad.destroy();
            return;
        }
        inflateAndShowAd(activity, adContainerView, layoutId, ad);
    }

    /**
     * Success path of loadExitAd; unlike the regular path the ad is also stored in exitAd so later
     * exit shows can reuse it.
     */
    private static void showLoadedExitAd(Activity activity, FrameLayout adContainerView, int layoutId, NativeAd ad) {
        if (activity.isFinishing()) {
            ad.destroy();
            return;
        }
        if (exitAd != null) {
            exitAd.destroy();
        }
        exitAd = ad;
        inflateAndShowAd(activity, adContainerView, layoutId, ad);
    }

    /**
     * Gate order: null activity, then the flags IS_ADS, IS_ADMOB and IS_ADMOB_EXIT_NATIVE, which
     * all default to false, then at least one ad unit id. Any failed gate hides the container.
     */
    public static void showExitNativeAd(Activity activity, FrameLayout adContainerView, int layoutId) {
        if (activity == null) {
            // With no activity the container is only hidden; its existing children are left in
            // place.
            adContainerView.setVisibility(View.GONE);
            return;
        }

        SharedPreferences sp = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        boolean isAd = sp.getBoolean("IS_ADS", false);
        boolean isAdmob = sp.getBoolean("IS_ADMOB", false);
        boolean isExitNative = sp.getBoolean("IS_ADMOB_EXIT_NATIVE", false);

        if (!isAd || !isAdmob || !isExitNative) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
            return;
        }

        String[] adUnitIds = getAdUnitIds(sp);
        if (adUnitIds.length == 0) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
            return;
        }

        // A cached exit ad is shown again at once with no request; the id check above still runs
        // first, so removing all ids hides even a cached ad.
        if (exitAd != null) {
            inflateAndShowAd(activity, adContainerView, layoutId, exitAd);
        } else {
            // INVISIBLE keeps the container's space reserved while the load runs; the success path
            // or the final failure then sets VISIBLE or GONE.
            adContainerView.setVisibility(View.INVISIBLE);
            loadExitAd(activity, adContainerView, layoutId, adUnitIds, 0);
        }
    }

    /**
     * Uses the regular layout; the key selects which preference flag enables this placement.
     */
    public static void showNativeAdForKey(Context context, FrameLayout adContainerView, String adKey) {
        showNativeAdWithFlag(context, adContainerView, LayoutIds.nativeAdLayout, adKey);
    }

    /**
     * Uses the exit layout but still the preloadedAd slot and loadNativeAd, not exitAd.
     */
    public static void showExitNativeAdForKey(Context context, FrameLayout adContainerView, String adKey) {
        showNativeAdWithFlag(context, adContainerView, LayoutIds.exitNativeAdLayout, adKey);
    }

    private static void showNativeAdWithFlag(Context context, FrameLayout adContainerView, int layoutId, String adKey) {
        // Only an Activity context can show ads here; any other context hides the container.
        final android.app.Activity activity = (context instanceof android.app.Activity) ? (android.app.Activity) context : null;
        if (activity == null) {
            adContainerView.setVisibility(View.GONE);
            return;
        }

        SharedPreferences sp = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        boolean isAd = sp.getBoolean("IS_ADS", false);
        boolean isAdmob = sp.getBoolean("IS_ADMOB", false);
        // adKey names a boolean preference that switches this placement on; a null or empty key
        // counts as off.
        boolean isSpecificNative = (adKey != null && !adKey.isEmpty()) && sp.getBoolean(adKey, false);

        if (!isAd || !isAdmob || !isSpecificNative) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
            return;
        }

        // A preloaded ad is used first and its slot cleared; the ad is not destroyed because the
        // view now displays it.
        if (preloadedAd != null) {
            inflateAndShowAd(activity, adContainerView, layoutId, preloadedAd);
            preloadedAd = null;
        } else {
            // Ids are read only when no preloaded ad exists, so a preloaded ad can still show
            // after every id has been removed.
            String[] adUnitIds = getAdUnitIds(sp);
            if (adUnitIds.length == 0) {
                adContainerView.removeAllViews();
                adContainerView.setVisibility(View.GONE);
                return;
            }
            adContainerView.setVisibility(View.INVISIBLE);
            loadNativeAd(activity, adContainerView, layoutId, adUnitIds, 0);
        }
    }


    /**
     * Package-visible steps of each fallback chain; the anonymous listeners call these with index
     * + 1.
     */
    static void preloadAdAt(Activity activity, String[] adUnitIds, int index) {
        preloadAd(activity, adUnitIds, index);
    }


    static void loadNativeAdAt(Activity activity, FrameLayout adContainerView, int layoutId, String[] adUnitIds, int index) {
        loadNativeAd(activity, adContainerView, layoutId, adUnitIds, index);
    }


    static void loadExitAdAt(Activity activity, FrameLayout adContainerView, int layoutId, String[] adUnitIds, int index) {
        loadExitAd(activity, adContainerView, layoutId, adUnitIds, index);
    }

    /**
     * A preload needs no container, so reaching the end of the list or a finishing activity just
     * stops, leaving preloadedAd unchanged.
     */
    private static void preloadAd(Activity activity, String[] adUnitIds, int index) {
        if (index >= adUnitIds.length) return;
        if (activity.isFinishing()) return;

        String adUnitId = adUnitIds[index];
        // Video starts muted and the AdChoices icon sits in the top-right corner; the same options
        // are built in all three loaders.
        VideoOptions vops = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(vops)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();

        // Success caches the ad and failure moves to the next id; with three ids where the first
        // two fail, requests go to index 0, 1 and 2.
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(na -> cachePreloadedAd(activity, na))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        android.util.Log.w("NativeAdManager", "Preload failed for " + adUnitId + " : " + error.getMessage());
                        // fall back to the next ad unit id
                        preloadAdAt(activity, adUnitIds, index + 1);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private static void loadNativeAd(Activity activity, FrameLayout adContainerView, int layoutId, String[] adUnitIds, int index) {
        // An index past the end means every id failed, so the container the caller left INVISIBLE
        // is hidden. With ids [H, M, L] all failing, calls run with index 0, 1 and 2, and this
        // branch fires at 3.
        if (index >= adUnitIds.length) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
            return;
        }

        // Checked before each request, retries included, so a finishing activity ends the chain
        // with the container hidden.
        if (activity.isFinishing()) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
            return;
        }

        String adUnitId = adUnitIds[index];
        VideoOptions vops = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(vops)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();

        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(na -> showLoadedNativeAd(activity, adContainerView, layoutId, na))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        android.util.Log.w("NativeAdManager", "Native load failed for " + adUnitId + " : " + error.getMessage());
                        loadNativeAdAt(activity, adContainerView, layoutId, adUnitIds, index + 1);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same waterfall as loadNativeAd, but success goes through showLoadedExitAd.
     */
    private static void loadExitAd(Activity activity, FrameLayout adContainerView, int layoutId, String[] adUnitIds, int index) {
        if (index >= adUnitIds.length) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
            return;
        }

        if (activity.isFinishing()) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
            return;
        }

        String adUnitId = adUnitIds[index];
        VideoOptions vops = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(vops)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();

        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(na -> showLoadedExitAd(activity, adContainerView, layoutId, na))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        android.util.Log.w("NativeAdManager", "Exit native failed for " + adUnitId + " : " + error.getMessage());
                        loadExitAdAt(activity, adContainerView, layoutId, adUnitIds, index + 1);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the NativeAdView, then fills it; assets the ad lacks are set
     * GONE so the layout collapses, and views the layout lacks are skipped by the null checks.
     */
    private static void bindNativeAdView(NativeAd nativeAd, com.google.android.gms.ads.nativead.NativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(ViewIds.adHeadline));
        adView.setBodyView(adView.findViewById(ViewIds.adBody));
        adView.setCallToActionView(adView.findViewById(ViewIds.adCallToAction));
        adView.setIconView(adView.findViewById(ViewIds.adIcon));

        android.widget.RatingBar ratingBar = adView.findViewById(ViewIds.adStars);
        android.widget.TextView advertiserView = adView.findViewById(ViewIds.adAdvertiser);
        com.google.android.gms.ads.nativead.MediaView mediaView = adView.findViewById(ViewIds.adMedia);


        // The headline view has no null check, so any layout used here needs a TextView with
        // ViewIds.adHeadline.
        if (nativeAd.getHeadline() != null) {
            ((android.widget.TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (adView.getBodyView() != null) {
            if (nativeAd.getBody() != null) {
                ((android.widget.TextView) adView.getBodyView()).setText(nativeAd.getBody());
                adView.getBodyView().setVisibility(View.VISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.GONE);
            }
        }

        if (advertiserView != null) {
            if (nativeAd.getAdvertiser() != null) {
                advertiserView.setText(nativeAd.getAdvertiser());
                advertiserView.setVisibility(View.VISIBLE);
            } else {
                advertiserView.setVisibility(View.GONE);
            }
        }

        if (ratingBar != null) {
            if (nativeAd.getStarRating() != null) {
                // getStarRating returns a Double, converted to the float RatingBar takes.
                ratingBar.setRating(nativeAd.getStarRating().floatValue());
                ratingBar.setVisibility(View.VISIBLE);
            } else {
                ratingBar.setVisibility(View.GONE);
            }
        }

        // The view is cast to Button, so the layout's adCallToAction must be a Button or a
        // subclass.
        if (adView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() != null) {
                ((android.widget.Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                adView.getCallToActionView().setVisibility(View.VISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.GONE);
            }
        }

        // The icon is shown through its Drawable, so the layout's adIcon must be an ImageView.
        if (adView.getIconView() != null) {
            if (nativeAd.getIcon() != null) {
                ((android.widget.ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }
        }

        // The media view is registered only when the layout has one; an ad without media content
        // hides it.
        if (mediaView != null) {
            adView.setMediaView(mediaView);
            if (nativeAd.getMediaContent() != null) {
                mediaView.setMediaContent(nativeAd.getMediaContent());
                mediaView.setVisibility(View.VISIBLE);
            } else {
                mediaView.setVisibility(View.GONE);
            }
        }

        // Called after every asset view is set and filled, linking the ad to the finished view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Needs only IS_ADS and IS_ADMOB, not a per-placement key, and does nothing while an ad is
     * already cached or no ids are configured.
     */
    public static void preloadNativeAds(Context context) {
        final android.app.Activity activity = (context instanceof android.app.Activity) ? (android.app.Activity) context : null;
        if (activity == null) return;
        SharedPreferences sp = activity.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        boolean isAd = sp.getBoolean("IS_ADS", false);
        boolean isAdmob = sp.getBoolean("IS_ADMOB", false);
        if (!isAd || !isAdmob) {
            return;
        }

        if (preloadedAd != null) return;

        String[] adUnitIds = getAdUnitIds(sp);
        if (adUnitIds.length == 0) return;

        preloadAd(activity, adUnitIds, 0);
    }

    /**
     * The root of layoutId must be a NativeAdView or the cast fails. Old children are removed
     * first, so the container holds only this ad.
     */
    private static void inflateAndShowAd(Activity activity, FrameLayout adContainerView, int layoutId, NativeAd nativeAd) {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(activity);
        com.google.android.gms.ads.nativead.NativeAdView adView = (com.google.android.gms.ads.nativead.NativeAdView) inflater.inflate(layoutId, null);
        bindNativeAdView(nativeAd, adView);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        adContainerView.setVisibility(View.VISIBLE);
    }
}
