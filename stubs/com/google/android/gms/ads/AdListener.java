// Stand-in for the ads SDK's ad listener: told when an ad loads or fails.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
