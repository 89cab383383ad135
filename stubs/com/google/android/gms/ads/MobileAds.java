// Stand-in for the Google Mobile Ads SDK entry point: a(context) starts the SDK; the stand-in has
// nothing to set up, so it only notes that it was started.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean started;

    public static void a(Context context) {
        started = true;
    }
}
