// Stand-in for the consent SDK's entry point (obfuscated N1.f_2): a() gives the app's consent
// information; b() loads and shows the consent form if required, and none is, so it is done at once.
package N1;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    private static c_2 information;

    public static synchronized c_2 a(Context context) {
        if (information == null) information = new c_2();
        return information;
    }

    public static void b(Activity activity, FormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public interface FormDismissedListener {
        void onConsentFormDismissed(e_2 error);
    }
}
