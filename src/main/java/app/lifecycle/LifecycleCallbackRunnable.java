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

    LifecycleCallbackRunnable(LifecycleFragment fragment, LifecycleCallback callback, String key) {
        this.owner = fragment;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void run() {
        // bring the callback up to the owner's current lifecycle state
        if (LifecycleFragment.getLifecycleState(this.owner) > 0) {
            Bundle bundle = LifecycleFragment.getSavedState(this.owner) != null ? LifecycleFragment.getSavedState(this.owner).getBundle(this.key) : null;
            this.callback.onCreate(bundle);
        }
        // The thresholds rise in order, so a higher state replays every earlier step first; for
        // example state 3 triggers onCreate, onStart and onResume.
        if (LifecycleFragment.getLifecycleState(this.owner) >= 2) {
            this.callback.onStart();
        }
        if (LifecycleFragment.getLifecycleState(this.owner) >= 3) {
            this.callback.onResume();
        }
        if (LifecycleFragment.getLifecycleState(this.owner) >= 4) {
            this.callback.onStop();
        }
        if (LifecycleFragment.getLifecycleState(this.owner) >= 5) {
            this.callback.onDestroy();
        }
    }
}
