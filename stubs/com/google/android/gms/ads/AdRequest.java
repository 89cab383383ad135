// Stand-in for the ads SDK's ad request: a request with an ad unit id is filled on the main
// thread; only a test may name ad unit ids that answer "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class AdRequest {
    /** Test hook: ad unit ids that answer "no fill". */
    public static final Set<String> noFill = new HashSet<>();
    /** Test hook: the ad unit ids requested, in order. */
    public static final List<String> requested = new ArrayList<>();

    /** Answers a load of adUnitId on the main thread: filled, or failed with the error. */
    public void answer(String adUnitId, Runnable filled, Consumer<LoadAdError> failed) {
        // Every nonempty id outside noFill fills, whereas the SDK's fill depends on the server.
        Handler main = new Handler(Looper.getMainLooper());
        requested.add(adUnitId);
        if (adUnitId == null || adUnitId.isEmpty()) {
            main.post(() -> failed.accept(new LoadAdError("Invalid request: no ad unit id")));
        } else if (noFill.contains(adUnitId)) {
            main.post(() -> failed.accept(new LoadAdError("No fill")));
        } else {
            main.post(filled);
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
