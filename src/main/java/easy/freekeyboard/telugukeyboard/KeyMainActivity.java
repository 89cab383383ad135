/*
 * Shows the hub layout, wires up its four buttons, shows a tiered interstitial on creation and
 * loads a native ad into its frame. Each button calls showInterstitialAd with the same placement
 * key and passes its navigation as the callback, so the next screen opens from inside the ad step
 * rather than straight from the click.
 */
package easy.freekeyboard.telugukeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import easy.dynamic_stickers.STICKERActivity;

/**
 * The keyboard hub: opens Themes, Settings, and the sticker or GIF store (the store shows the
 * type set in DensityUtils.currentType), each after the hub's interstitial when one is loaded.
 */
public class KeyMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_main);
        findViewById(R.id.keyMainThemes).setOnClickListener(v -> InterstitialAdManager.showInterstitialAd(this, "MAIN_KEY_INTERSTITIAL", () -> startActivity(new Intent(this, THEMEActivity.class))));
        findViewById(R.id.keyMainSettings).setOnClickListener(v -> InterstitialAdManager.showInterstitialAd(this, "MAIN_KEY_INTERSTITIAL", () -> startActivity(new Intent(this, SETTINGActivity.class))));
        findViewById(R.id.keyMainStickers).setOnClickListener(v -> InterstitialAdManager.showInterstitialAd(this, "MAIN_KEY_INTERSTITIAL", () -> openStore("sticker")));
        findViewById(R.id.keyMainGifs).setOnClickListener(v -> InterstitialAdManager.showInterstitialAd(this, "MAIN_KEY_INTERSTITIAL", () -> openStore("gif")));
        // Runs on every creation, including when a configuration change such as rotation recreates
        // the activity.
        InterstitialAdManager.showTieredInterstitial(this, "MAIN_KEY_INTERSTITIAL");
        NativeAdManager.showNativeAdForKey(this, (FrameLayout) findViewById(R.id.keyMainNativeAd), "MAIN_KEY_NATIVE");
    }

    private void openStore(String type) {
        // A shared static, so it stays set until the next store opening changes it.
        DensityUtils.currentType = type;
        startActivity(new Intent(this, STICKERActivity.class));
    }
}
