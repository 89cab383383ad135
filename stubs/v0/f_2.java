// Stand-in for the ads SDK's native ad loader (obfuscated v0.f_2 and its builder): a filled
// request hands a blank NativeAd to the loaded listener, else the error goes to the AdListener.
package v0;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class f_2 {
    private final a_2 builder;

    f_2(a_2 builder) {
        this.builder = builder;
    }

    public void a(AdRequest request) {
        request.answer(builder.adUnitId,
                () -> { if (builder.loaded != null) builder.loaded.onNativeAdLoaded(new NativeAd()); },
                error -> { if (builder.listener != null) builder.listener.onAdFailedToLoad(error); });
    }

    public static class a_2 {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener loaded;
        AdListener listener;
        L0.b_2 options;

        public a_2(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public a_2 b(NativeAd.OnNativeAdLoadedListener loaded) {
            this.loaded = loaded;
            return this;
        }

        public a_2 c(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public a_2 d(L0.b_2 options) {
            this.options = options;
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
