// Stand-in for Google Play services base (not served here): a callback that follows its host's
// lifecycle. Each step does nothing unless a subclass overrides it.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {

    /** The host was created; the bundle is this callback's saved state, or null. */
    public void f(Bundle savedState) {
    }

    /** The host was started. */
    public void j() {
    }

    /** The host was resumed. */
    public void h() {
    }

    /** The host was stopped. */
    public void k() {
    }

    /** The host was destroyed. */
    public void g() {
    }
}
