// Stand-in for the consent SDK's entry point: getConsentInformation() gives the app's consent
// information; loadAndShowConsentFormIfRequired() shows a form only if one is required, and none
// is, so it is done at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static ConsentInformation information;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) information = new ConsentInformation();
        return information;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Never shows a form; the SDK may.
        listener.onConsentFormDismissed(null);
    }
}
