// Stand-in for the ads SDK's native ad: a blank ad with no assets (headline e(), body c(),
// advertiser b(), stars i(), call to action d(), icon f(), media g() are all absent); a() destroys it.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    boolean destroyed;

    public String e() { return null; }

    public String c() { return null; }

    public String b() { return null; }

    public Double i() { return null; }

    public String d() { return null; }

    public Image f() { return null; }

    public MediaContent g() { return null; }

    public void a() {
        destroyed = true;
    }

    /** An image asset; a() is its drawable. */
    public abstract static class Image {
        public abstract Drawable a();
    }

    /** The media asset a MediaView plays. */
    public interface MediaContent {}

    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
