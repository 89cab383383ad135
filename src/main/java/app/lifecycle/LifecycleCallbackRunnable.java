package app.lifecycle;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * Replays lifecycle steps on a callback added late so it catches up to the owner's current state.
 */
final class LifecycleCallbackRunnable implements Runnable {
    final LifecycleFragment owner;
    final LifecycleCallback callback;
    final String key;

    LifecycleCallbackRunnable(LifecycleFragment fragment, LifecycleCallback callback, String str) {
        this.owner = fragment;
        this.callback = callback;
        this.key = str;
    }

    @Override
    public final void run() {
        // bring the callback up to the owner's current lifecycle state
        if (LifecycleFragment.getLifecycleState(this.owner) > 0) {
            LifecycleCallback func = this.callback;
            Bundle bundle = LifecycleFragment.getSavedState(this.owner) != null ? LifecycleFragment.getSavedState(this.owner).getBundle(this.key) : null;
            func.f(bundle);
        }
        // The thresholds rise in order, so a higher state replays every earlier step first; for
        // example state 3 triggers f, j and h.
        if (LifecycleFragment.getLifecycleState(this.owner) >= 2) {
            this.callback.j();
        }
        if (LifecycleFragment.getLifecycleState(this.owner) >= 3) {
            this.callback.h();
        }
        if (LifecycleFragment.getLifecycleState(this.owner) >= 4) {
            this.callback.k();
        }
        if (LifecycleFragment.getLifecycleState(this.owner) >= 5) {
            this.callback.g();
        }
    }
}
