// Stand-in for the Google Mobile Ads SDK entry point: initialize(context) starts the SDK; the
// stand-in has nothing to set up, so it only notes that it was started.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean started;

    public static void initialize(Context context) {
        started = true;
    }
}
