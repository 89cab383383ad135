/*
 * Hosts LifecycleCallback objects under string ids and passes each of its own lifecycle steps to
 * every one of them, recording how far it has got. A callback added after creation is not replayed
 * here; addCallback posts a LifecycleCallbackRunnable to the main thread, which reads the recorded
 * state and saved bundle through the static accessors. Each callback's saved data is looked up in
 * the fragment's saved bundle under that callback's own id.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment that passes its lifecycle on to named callbacks. Its state is 0 before
 * onCreate, then 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed; a callback added late
 * is brought up to it by {@link LifecycleCallbackRunnable}.
 */
public class LifecycleFragment extends Fragment implements CallbackHost {
    /**
     * Keyed by the id given to addCallback; as a HashMap it gives the callbacks each step in no
     * fixed order.
     */
    private final Map<String, LifecycleCallback> callbacks = new HashMap<>();
    private int lifecycleState;
    /**
     * The bundle onCreate received, possibly null, kept so callbacks added later can be brought up
     * with it.
     */
    private Bundle savedState;

    /**
     * Package-level accessors, so the posted catch-up runnable can read the state and bundle
     * without them being public.
     */
    static int getLifecycleState(LifecycleFragment fragment) {
        return fragment.lifecycleState;
    }

    static Bundle getSavedState(LifecycleFragment fragment) {
        return fragment.savedState;
    }

    @Override
    public <T extends LifecycleCallback> T getCallback(String id, Class<T> clazz) {
        // Returns null for an unknown id, since Class.cast passes null through; a callback of
        // another class throws ClassCastException.
        return clazz.cast(callbacks.get(id));
    }

    /**
     * An id may be added once. Once the fragment is created, the catch-up runs on the main thread.
     */
    @Override
    public void addCallback(String id, LifecycleCallback callback) {
        // A duplicate id throws before the map is touched, so the callback added first stays.
        if (callbacks.containsKey(id)) {
            throw new IllegalArgumentException("LifecycleCallback with tag " + id + " already added");
        }
        callbacks.put(id, callback);
        // Before onCreate (state 0) nothing is posted, because onCreate will reach this callback
        // along with the others.
        if (lifecycleState > 0) {
            // Posted instead of run at once, so the catch-up runs on the main looper after this
            // call has returned.
            new Handler(Looper.getMainLooper()).post(new LifecycleCallbackRunnable(this, callback, id));
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleState = 1;
        savedState = savedInstanceState;
        for (Map.Entry<String, LifecycleCallback> e : callbacks.entrySet()) {
            // Each callback gets the sub-bundle stored under its id, or null on a fresh start with
            // no saved state.
            e.getValue().onCreate(savedInstanceState != null ? savedInstanceState.getBundle(e.getKey()) : null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleState = 2;
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleState = 3;
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleState = 4;
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleState = 5;
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onDestroy();
        }
    }
}
