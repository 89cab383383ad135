// Stand-in for Google Play services base (not served here): turns a failed Status into the
// exception a task fails with.
package X0;

import com.google.android.gms.common.api.Status;

public final class b_2 {

    private b_2() {
    }

    public static Exception a(Status status) {
        return new Exception(status.toString());
    }
}
