// Stand-in for Google Play services base (not served here): a finished sign-in task, its
// connection result and, on success, the account.
package p1;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

public final class l_2 {
    private final ConnectionResult result;
    private final IAccountAccessor account;

    public l_2(ConnectionResult result, IAccountAccessor account) {
        this.result = result;
        this.account = account;
    }

    public ConnectionResult getResult() {
        return result;
    }

    public IAccountAccessor getAccount() {
        return account;
    }
}
