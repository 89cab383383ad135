package app.lifecycle;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.Set;

/**
 * Takes sign-in outcomes from any thread and reports them to its {@link ConnectionCallbacks} on
 * the main thread.
 */
public class LifecycleHostService {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectionCallbacks callbacks;
    /**
     * Handed on unchanged with the account on success.
     */
    private final Set scopes;

    public LifecycleHostService(ConnectionCallbacks callbacks, Set scopes) {
        this.callbacks = callbacks;
        this.scopes = scopes;
    }

    static ConnectionCallbacks getCallbacks(LifecycleHostService service) {
        return service.callbacks;
    }

    /**
     * A successful task hands its account and the scopes on; otherwise its result is the failure.
     */
    static void handleTask(LifecycleHostService service, p1.l_2 task) {
        ConnectionResult result = task.getResult();
        // Error code 0 is ConnectionResult.SUCCESS; any other code is reported as the failure
        // itself.
        if (result.getErrorCode() == 0) {
            service.callbacks.onSignInComplete(task.getAccount(), service.scopes);
        } else {
            service.callbacks.onConnectionFailedResult(result);
        }
    }

    /** Reports that the user must sign in (result code 4). */
    public void onSignInRequired() {
        // Posted rather than called directly, so the report always reaches the callbacks on the
        // main thread.
        handler.post(new ConnectionResultRunnable(this));
    }

    /** Reports a finished sign-in. */
    public void onSignInComplete(p1.l_2 task) {
        handler.post(new ConnectionCompletionRunnable(this, task));
    }
}
