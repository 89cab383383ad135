// Stand-in for Google Play services base (not served here): a finished sign-in task, its
// connection result and, on success, the account.
package p1;

import U0.b_2;
import X0.i_2;

public final class l_2 {
    private final b_2 result;
    private final i_2 account;

    public l_2(b_2 result, i_2 account) {
        this.result = result;
        this.account = account;
    }

    public b_2 getResult() {
        return result;
    }

    public i_2 getAccount() {
        return account;
    }
}
