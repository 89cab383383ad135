/*
 * Start screen activity that lays out under the system bars, tries an interstitial ad on create
 * and fills a native ad container. Its button methods open the privacy policy, the store page, a
 * share chooser, or the main keyboard screen. Start goes through an interstitial when the ad
 * manager allows one, and either way this screen finishes once KeyMainActivity starts. Back
 * presses open an exit dialog, and exitPending keeps a second one from opening until the dialog's
 * callback clears it.
 */
package easy.freekeyboard.telugukeyboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ads.ExitRateDialog;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;

public class Main_Start extends Activity
{
    FrameLayout nativeAdContainer;
    /**
     * Set while the exit dialog is open; cleared only by the callback handed to
     * ExitRateDialog.show.
     */
    private boolean exitPending;

    private void openMainKeyboard() {
        startActivity(new Intent(this, KeyMainActivity.class));
        // Finishing here means back from the keyboard screen does not return to this one.
        finish();
    }
    private void clearExitPending() {
        exitPending = false;
    }
    /**
     * Pads the root view by the status and navigation bar insets, needed because onCreate lets
     * content draw behind those bars.
     */
    private static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    public Main_Start() {
        exitPending=false;
    }

    public void Policy(View view) {
        startActivity(new Intent(this,KeypadPrivacyPolicyActivity.class));
    }
    public void Rate(View view) {
        try
        {
            Intent intent=new Intent(Intent.ACTION_VIEW);
            // If no app handles the market URI, startActivity throws and the toast below is shown
            // instead.
            intent.setData(Uri.parse("market://details?id="+getPackageName()));
            startActivity(intent);
        }
        catch(Exception e)
        {
            Toast.makeText(getApplicationContext(),"Playstore is Not Installed...!",Toast.LENGTH_LONG).show();
        }
    }

    public void Share(View view) {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT,"Take a look at:");
        // The message resource is followed directly by the package name, with no separator added
        // here.
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(StringIds.shareMessage)+ getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    public void Start(View view) {
        if (InterstitialAdManager.canShowInterstitial(this)) {
            InterstitialAdManager.showInterstitialAd(this,"MAIN_START_INTERSTITIAL",this::openMainKeyboard);
        } else {
            // Same steps as openMainKeyboard, without an ad.
            startActivity(new Intent(this, KeyMainActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen by itself.
        if (!exitPending) {
            exitPending = true;
            ExitRateDialog.show(this, this::clearExitPending);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View v=this.getWindow().getDecorView();
        setContentView(LayoutIds.mainStart);
        WindowCompat.setDecorFitsSystemWindows(getWindow(),false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.mainStartRoot),Main_Start::applySystemBarPadding);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBar));
        // The light status bar style gives dark status icons over the statusBar colour.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        InterstitialAdManager.showTieredInterstitial(this,"MAIN_START_INTERSTITIAL");
        nativeAdContainer = findViewById(ViewIds.mainStartNativeAd);
        NativeAdManager.showNativeAdForKey(this,nativeAdContainer,"MAIN_START_NATIVE");
    }
}
