// Stand-in for the ads SDK's full-screen content callback. present() shows a full-screen ad the
// stand-in way: it reports shown, then dismissed, on the main thread.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public static void present(Activity activity, FullScreenContentCallback callback) {
        if (callback == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || activity.isFinishing()) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError("No activity to show the ad in")));
            return;
        }
        main.post(callback::onAdShowedFullScreenContent);
        // Dismissal follows at once, whereas the SDK waits for the user.
        main.post(callback::onAdDismissedFullScreenContent);
    }
}
