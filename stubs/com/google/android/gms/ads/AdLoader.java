// Stand-in for the ads SDK's native ad loader and its builder: a filled request hands a blank
// NativeAd to the loaded listener, else the error goes to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike the SDK, which fetches ads over the network, this stub answers locally and gives a
     * NativeAd with no assets; the options are stored but ignored.
     */
    public void loadAd(AdRequest request) {
        request.answer(builder.adUnitId,
                () -> { if (builder.loaded != null) builder.loaded.onNativeAdLoaded(new NativeAd()); },
                error -> { if (builder.listener != null) builder.listener.onAdFailedToLoad(error); });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener loaded;
        AdListener listener;
        NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener loaded) {
            this.loaded = loaded;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
