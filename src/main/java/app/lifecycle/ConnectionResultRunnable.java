/*
 * Runnable that delivers a ConnectionResult built with code 4 to onConnectionFailedResult of the
 * callbacks taken from its LifecycleHostService.
 */
package app.lifecycle;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionResultRunnable implements Runnable {
    final LifecycleHostService owner;

    ConnectionResultRunnable(LifecycleHostService service) {
        this.owner = service;
    }

    @Override
    public final void run() {
        LifecycleHostService.getCallbacks(this.owner).onConnectionFailedResult(new ConnectionResult(4));
    }
}
