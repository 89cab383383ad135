// Stand-in for the ads SDK's interstitial ad (obfuscated H0.a_2): b() loads (a request with an ad
// unit id is filled), c() sets the full-screen callback, e() shows it: reports shown, then dismissed.
package H0;

import android.app.Activity;
import android.content.Context;

import v0.AdRequest;
import v0.l_2;

public class a_2 {
    private l_2 callback;

    public static void b(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        request.answer(adUnitId, () -> loadCallback.onAdLoaded(new a_2()), loadCallback::onAdFailedToLoad);
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        l_2.present(activity, callback);
    }
}
