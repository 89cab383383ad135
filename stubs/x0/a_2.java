// Stand-in for the ads SDK's app-open ad (obfuscated x0.a_2): c() loads (a request with an ad unit
// id is filled), d() sets the full-screen callback, e() shows it: reports shown, then dismissed.
package x0;

import android.app.Activity;
import android.content.Context;

import v0.AdRequest;
import v0.LoadAdError;
import v0.l_2;

public class a_2 {
    private l_2 callback;

    public static void c(Context context, String adUnitId, AdRequest request, a_3 loadCallback) {
        request.answer(adUnitId, () -> loadCallback.onAdLoaded(new a_2()), loadCallback::onAdFailedToLoad);
    }

    public void d(l_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        l_2.present(activity, callback);
    }

    /** The load callback. */
    public abstract static class a_3 {
        public void onAdLoaded(a_2 ad) {}

        public void onAdFailedToLoad(LoadAdError error) {}
    }
}
