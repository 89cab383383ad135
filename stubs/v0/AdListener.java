// Stand-in for the ads SDK's ad listener (obfuscated v0.d_2): told when an ad loads or fails.
package v0;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
