/*
 * Completes a TaskCompletionSource from a Status: a successful status sets the given result, and
 * any other status sets an exception that ApiExceptionUtil builds from that status.
 */
package app.lifecycle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskResults {
    public static void setResultOrException(Status status, Object result, TaskCompletionSource source) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
