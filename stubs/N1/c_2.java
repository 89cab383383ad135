// Stand-in for the consent SDK's consent information (obfuscated N1.c_2): the update succeeds at
// once and no form is needed, so a() (ads may be requested) is true.
package N1;

import android.app.Activity;

public class c_2 {
    public boolean a() {
        return true;
    }

    public void b(Activity activity, d_2 params, SuccessListener onUpdated, FailureListener onFailed) {
        onUpdated.onConsentInfoUpdated();
    }

    public interface SuccessListener {
        void onConsentInfoUpdated();
    }

    public interface FailureListener {
        void onConsentInfoUpdateFailed(e_2 error);
    }
}
