// Stand-in for Google Play services base (not served here): a callback that follows its host's
// lifecycle. Each step does nothing unless a subclass overrides it.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {

    /** The host was created; the bundle is this callback's saved state, or null. */
    public void onCreate(Bundle savedState) {
    }

    /** The host was started. */
    public void onStart() {
    }

    /** The host was resumed. */
    public void onResume() {
    }

    /** The host was stopped. */
    public void onStop() {
    }

    /** The host was destroyed. */
    public void onDestroy() {
    }
}
