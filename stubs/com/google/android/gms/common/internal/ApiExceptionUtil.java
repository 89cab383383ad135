// Stand-in for Google Play services base (not served here): turns a failed Status into the
// exception a task fails with.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Status;

public final class ApiExceptionUtil {

    private ApiExceptionUtil() {
    }

    public static Exception fromStatus(Status status) {
        // A plain Exception here; Play services returns an ApiException.
        return new Exception(status.toString());
    }
}
