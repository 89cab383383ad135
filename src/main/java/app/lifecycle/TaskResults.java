package app.lifecycle;

import com.google.android.gms.common.api.Status;

/**
 * Helpers for completing a task source from a Status.
 */
public abstract class TaskResults {
    /**
     * A successful status completes the source with the result; any other status fails it with an
     * exception built from that status.
     */
    public static void setResultOrException(Status status, Object result, q1.j_2 source) {
        if (status.s()) {
            source.c(result);
        } else {
            source.b(X0.b_2.a(status));
        }
    }
}
