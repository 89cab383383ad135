// Stand-in for the ads SDK's full-screen content callback (obfuscated v0.l_2). present() shows a
// full-screen ad the stand-in way: it reports shown, then dismissed, on the main thread.
package v0;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class l_2 {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(b_2 adError) {}

    public static void present(Activity activity, l_2 callback) {
        if (callback == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || activity.isFinishing()) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(new b_2("No activity to show the ad in")));
            return;
        }
        main.post(callback::onAdShowedFullScreenContent);
        main.post(callback::onAdDismissedFullScreenContent);
    }
}
