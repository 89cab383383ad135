// Stand-in for the ads SDK's native ad: a blank ad with no assets (headline, body, advertiser,
// star rating, call to action, icon and media are all absent); destroy() destroys it.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    boolean destroyed;

    public String getHeadline() { return null; }

    public String getBody() { return null; }

    public String getAdvertiser() { return null; }

    public Double getStarRating() { return null; }

    public String getCallToAction() { return null; }

    public Image getIcon() { return null; }

    public MediaContent getMediaContent() { return null; }

    public void destroy() {
        destroyed = true;
    }

    /** An image asset and its drawable. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** The media asset a MediaView plays. */
    public interface MediaContent {}

    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
