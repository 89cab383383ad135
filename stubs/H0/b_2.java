// Stand-in for the ads SDK's interstitial load callback (obfuscated H0.b_2).
package H0;

import v0.LoadAdError;

public abstract class b_2 {
    public void onAdLoaded(a_2 ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
