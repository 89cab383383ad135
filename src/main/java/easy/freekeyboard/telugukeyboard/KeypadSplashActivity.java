/*
 * Splash screen that sets up ad consent, downloads remote ad settings into shared preferences and
 * then sends the user on. onCreate styles the window, starts the consent flow, which initializes
 * MobileAds once consent allows ads, and calls fetchRemoteConfig. When the POST succeeds, the
 * '%'-separated key:value response is stored in preferences, native ads are preloaded, and
 * navigateAfterSplash opens either the welcome tutorial or, after 2 s, Main_Start or
 * KeypadSetKeypadKeyBoardActivityGreen depending on whether this keyboard is the default. With no
 * connection, or when the request fails, a MessageDialog offers Retry. redirectDone and
 * hasWindowFocus let a redirect skipped while unfocused run once focus returns.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ads.NativeAdManager;
import config.PrefKeys;
import dialogs.MessageDialog;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import easy.intro.activity.KeypadWelcomeActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class KeypadSplashActivity extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Static, so it is shared by every instance; isNetworkAvailable overwrites and returns it, and
     * after an exception it returns the last stored value (false initially).
     */
    static boolean isConnected;
    static ConnectivityManager cm;
    /**
     * Set after the first delayed redirect attempt; from then on, each gain of window focus
     * schedules goToNextScreen 1 s later.
     */
    boolean redirectDone = false;
    /**
     * Mirrors the latest onWindowFocusChanged value; redirectWhenFocused navigates only while it
     * is true.
     */
    boolean hasWindowFocus = false;
    Handler handler;
    private InputMethodManager inputMethodManager;
    private ConsentInformation consentInformation;
    MessageDialog dialog;
    /**
     * Makes MobileAds.initialize run once, even though initConsent and the consent callback can
     * both call initAds.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    private void initAds() {
        // getAndSet returns the previous value, so only the first caller sees false and goes on to
        // initialize.
        if (adsInitialized.getAndSet(true)) return;
        MobileAds.initialize(this);
    }
    /**
     * Reports whether the active network is both available and connected; it is called from the
     * no-connection dialog's Retry button.
     */
    public static boolean isNetworkAvailable(final Context context) {
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()
                    && netInfo.isConnected())
                isConnected = true;
            else
                isConnected = false;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return isConnected;
    }



    /**
     * Holds the runnable currently pending on handler, so onWindowFocusChanged and onBackPressed
     * can remove it.
     */
    Runnable redirectRunnable;
    /**
     * Navigates only if the window has focus when the delayed runnable fires; either way
     * redirectDone is set, so a later focus gain retries through goToNextScreen.
     */
    private void redirectWhenFocused() {
        if (hasWindowFocus) {
            if (isDefaultKeyboardActive()) {
                // DIRECT APP LAUNCH
                Intent intent =
                        new Intent(this, Main_Start.class);
                startActivity(intent);
                finish();
            } else {
                // SETTINGS APP LAUNCH
                Intent intent =
                        new Intent(this, KeypadSetKeypadKeyBoardActivityGreen.class);
                startActivity(intent);
                finish();
            }
        }
        redirectDone = true;
    }
    /**
     * Keeps splash content clear of the system bars once edge-to-edge drawing is on; the insets
     * are passed on unconsumed.
     */
    private static WindowInsetsCompat applyInsetsPadding(View v, WindowInsetsCompat insets) {
        Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(sb.left, sb.top, sb.right, sb.bottom);
        return insets;
    }
    /**
     * Focus-independent redirect used after focus returns: Main_Start when this keyboard is the
     * default, otherwise KeypadSetKeypadKeyBoardActivityGreen, and the splash finishes in both
     * cases.
     */
    private void goToNextScreen() {
        if (isDefaultKeyboardActive()) {
            // DIRECT APP LAUNCH
                Intent intent =
                        new Intent(this, Main_Start.class);
                startActivity(intent);
                finish();
        } else {
            // SETTINGS APP LAUNCH
                Intent intent =
                        new Intent(this, KeypadSetKeypadKeyBoardActivityGreen.class);
                startActivity(intent);
                finish();
        }
    }

    /**
     * Errors are only logged. Ads start whenever consentInformation.canRequestAds() is true, with or
     * without an error.
     */
    private void onConsentInfoUpdated(FormError consentFormError) {
        if (consentFormError != null) {
            Log.w("Consent", String.format("%s: %s", consentFormError.getErrorCode(), consentFormError.getMessage()));
        }

        if (consentInformation.canRequestAds()) {
            initAds();
        }
    }
    /**
     * Runs when the consent info update succeeds; the form is shown only if the UMP SDK requires
     * one, and onConsentInfoUpdated then runs with any form error.
     */
    private void loadConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                this,
                this::onConsentInfoUpdated);
    }

    /**
     * Failure callback of requestConsentInfoUpdate; it only logs, so ads start only if the
     * immediate canRequestAds check in initConsent already allowed them.
     */
    private static void logConsentError(FormError consentError) {
        Log.w("Consent", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
    }
    /**
     * Gives the splash 2 s before redirectWhenFocused runs; navigateAfterSplash must assign
     * redirectRunnable first.
     */
    private void scheduleNavigation() {
        handler.postDelayed(redirectRunnable, 2000);
    }


    /**
     * Sends the package name as PName in an https POST to a fixed path on the host read from the
     * serverHostRes string. Everything after the splash is driven by the handler's callbacks:
     * success stores the settings and navigates, and failure offers Retry. When no connection is
     * seen, a Retry/Exit dialog is shown and nothing is sent.
     */
    private void fetchRemoteConfig() {
        if (isInternetAvailable()) {
            //Instantiate new Instance for HttpClient
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("PName", "" + this.getPackageName());
            String address = getResources().getString(StringIds.serverHostRes) + "/ExampleDev/EasyKeyboard/API35/TeluguKeyboard.php";
            client.post("https://" + address, params, new AsyncHttpResponseHandler() {

                // Called when the request succeeds
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // This outer try covers the steps after parsing, such as preloading ads and
                    // navigation, and shows the error dialog; parser errors are caught inside and
                    // only logged.
                    try {
                        // Decoded with the platform default charset.
                        String body = new String(response);
                        try {
                            // Only these keys are accepted; any other key in the response is
                            // logged and dropped.
                            Set<String> allowedKeys = new HashSet<>(Arrays.asList(
                                    "IS_ADS", "IS_ADMOB", "IS_ADMOB_EXIT_NATIVE", "WELCOME_S_NATIVE",
                                    "MAIN_START_NATIVE", "MAIN_START_INTERSTITIAL", "MAIN_KEY_NATIVE",
                                    "MAIN_KEY_INTERSTITIAL", "THEME_INTERSTITIAL", "STICKET_INTERSTITIAL",
                                    "STICKET_BANNER", "ADMOB_NATIVE_L", "ADMOB_NATIVE_M", "ADMOB_NATIVE_H",
                                    "ADMOB_BANNER", "H_ADMOB_INTERSTITIAL", "M_ADMOB_INTERSTITIAL",
                                    "L_ADMOB_INTERSTITIAL", "ADMOB_APPOPEN", "IS_ADMOB_APPOPEN",
                                    "IS_ADMOB_CAP", "ADMOB_IMPRESSION_CAP", "ADS_CD"
                            ));

                            Set<String> seenKeys = new HashSet<>();
                            // The response is key:value entries separated by '%'; e.g.
                            // "IS_ADS:true%ADS_CD:30%ADMOB_BANNER:abc" gives three entries.
                            String[] entries = body.split("%");
                            for (String entry : entries) {
                                // Blank pieces, such as the one between two adjacent '%', are
                                // skipped without a log.
                                if (entry == null || entry.trim().isEmpty()) continue;
                                if (!entry.contains(":")) {
                                    Log.w("PrefsParser", "Skipping malformed entry: " + entry);
                                    continue;
                                }
                                // A limit of 2 splits only at the first colon, so values may
                                // contain colons; e.g. "ADMOB_BANNER:a:b" stores "a:b".
                                String[] keyValue = entry.split(":", 2);
                                if (keyValue.length < 2) continue;
                                String key = keyValue[0].trim();
                                String value = keyValue[1].trim();
                                if (!allowedKeys.contains(key)) {
                                    Log.w("PrefsParser", "Unknown key skipped: " + key);
                                    continue;
                                }
                                // Duplicates are only logged; the later put overwrites the earlier
                                // one in the editor.
                                if (seenKeys.contains(key)) {
                                    Log.w("PrefsParser", "Duplicate key detected: " + key + " (last value will win)");
                                }
                                seenKeys.add(key);
                                try {
                                    // These keys are stored as ints; an unparsable value such as
                                    // "5x" is logged and stored as 0.
                                    if (key.equals("ADMOB_IMPRESSION_CAP")
                                            || key.equals("ADS_CD")
                                            || key.equals("ADS_SHOW_FROM_LIST")) {
                                        int safeInt = 0;
                                        try {
                                            safeInt = Integer.parseInt(value);
                                        } catch (NumberFormatException e) {
                                            Log.w("PrefsParser", "Invalid int for " + key + ": " + value + " \u2014 defaulting to 0");
                                        }
                                        prefsEditor.putInt(key, safeInt);
                                        continue;
                                    }
                                    // Only true or false, in any case, becomes a boolean; e.g.
                                    // "TRUE" stores true, while "yes" or "1" falls through and is
                                    // stored as a string.
                                    if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                                        boolean boolValue = Boolean.parseBoolean(value);
                                        prefsEditor.putBoolean(key, boolValue);
                                        continue;
                                    }
                                    // Empty values and the literal "null" are stored as empty
                                    // strings rather than skipped.
                                    if (value.isEmpty() || value.equalsIgnoreCase("null")) {
                                        Log.w("PrefsParser", "Empty string for key: " + key);
                                        prefsEditor.putString(key, "");
                                        continue;
                                    }
                                    prefsEditor.putString(key, value);
                                } catch (Exception e) {
                                    // Even on an unexpected failure a placeholder is written: 0
                                    // for the int keys and an empty string otherwise.
                                    Log.e("PrefsParser", "Error processing key " + key + ": " + e.getMessage());
                                    if (key.equals("ADMOB_IMPRESSION_CAP")
                                            || key.equals("ADS_CD")
                                            || key.equals("ADS_SHOW_FROM_LIST")) {
                                        prefsEditor.putInt(key, 0);
                                    } else {
                                        prefsEditor.putString(key, "");
                                    }
                                }
                            }
                            // Nothing is persisted until the whole response has been parsed;
                            // apply() queues the write and commit() then writes synchronously.
                            prefsEditor.apply();
                            prefsEditor.commit();
                            Log.i("PrefsParser", "All preferences saved safely (" + seenKeys.size() + " keys).");
                        } catch (Exception e) {
                            Log.e("PrefsParser", "Fatal parser error: " + e.getMessage());
                        }
                        // Also reached after a parser error, so bad settings data alone does not
                        // stop navigation.
                        NativeAdManager.preloadNativeAds(KeypadSplashActivity.this);
                        navigateAfterSplash();
                    } catch (Exception e) {
                        Log.e("Splash Activity", "Error: " + e.getMessage());
                        // Exit closes every activity in the task; Support opens the app's store
                        // listing, and if that cannot be opened the dialog closes the app the same
                        // way as Exit.
                        dialog
                                .setTitleText("Sorry!! Something Went Wrong")
                                .setMessageText("Telugu Keyboard Application Fail to Load/Crash. Please Restart or Reinstall App and try Again or You may contact Developer for further Help By Email, Subject Error Code: ID:SP-HTTP-DATA-501")
                                .setNegativeText("Support")
                                .setPositiveText("Exit")
                                .setButtonListener(new MessageDialog.ButtonListener() {
                                    @Override public void onPositiveClick() {
                                        dialog.dismiss();
                                        finishAffinity();
                                    }
                                    @Override public void onNegativeClick() {
                                        try {
                                            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                            try {
                                                startActivity(goToMarket);
                                            } catch (ActivityNotFoundException e) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                            }
                                        } catch(Exception e) {
                                            dialog.dismiss();
                                            finishAffinity();
                                        }
                                    }
                                })
                                .show();
                    }
                }

                // Called when the request fails
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // On request failure, Retry makes the request again.
                    dialog
                            .setTitleText("Sorry!! Something Went Wrong")
                            .setMessageText("The Telugu Keyboard Application Require Active Internet connection(Cellular Data/Wi-Fi) to Provide Service, Please make sure your device connected to internet and restart App")
                            .setPositiveText("Retry")
                            .setButtonListener(new MessageDialog.ButtonListener() {
                                // Retry re-runs fetchRemoteConfig, which checks connectivity again
                                // before posting.
                                @Override public void onPositiveClick() {
                                    dialog.dismiss();
                                    fetchRemoteConfig();
                                }
                                @Override public void onNegativeClick() {

                                }
                            })
                            .show();

                }
            });
        } else {
            // Shown when isInternetAvailable finds no network, before any request is sent.
            dialog
                    .setTitleText("Attention! No Active Internet Connection")
                    .setMessageText("The Telugu Keyboard Application Require Active Internet connection(Cellular Data/Wi-Fi) to Provide Service, Please make sure your device connected to internet than Retry")
                    .setNegativeText("Exit")
                    .setPositiveText("Retry")
                    .setButtonListener(new MessageDialog.ButtonListener() {
                        // Retry does nothing while still offline; the dialog stays up until
                        // isNetworkAvailable reports a connected network.
                        @Override public void onPositiveClick() {
                            if (isNetworkAvailable(getApplicationContext())) {
                                dialog.dismiss();
                                fetchRemoteConfig();
                            }
                        }
                        @Override public void onNegativeClick() {
                            dialog.dismiss();
                            finishAffinity();
                        }
                    })
                    .show();
        }

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
        // Acts only after the first redirect attempt: each focus gain cancels any pending redirect
        // and schedules goToNextScreen 1 s later. E.g. if the 2 s redirect fired while another
        // window had focus, navigation happens 1 s after focus comes back.
        if (redirectDone && hasFocus) {
            handler.removeCallbacks(redirectRunnable);
            redirectRunnable = ()->goToNextScreen();
            handler.postDelayed(redirectRunnable, 1000);
        }
    }
    /**
     * Returns the first installed input method from the given package, or null if the package has
     * none.
     */
    public InputMethodInfo findInputMethodInfo(String packageName, InputMethodManager imm) {
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    /**
     * True only when this package's input method id equals the DEFAULT_INPUT_METHOD secure
     * setting; a missing input method or a null setting gives false.
     */
    public boolean isDefaultInputMethod(Context context, InputMethodManager imm) {
        boolean bEnabled = false;
        InputMethodInfo imi = findInputMethodInfo(context.getPackageName(), imm);
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (imi != null) {
            String id = imi.getId();
            bEnabled = id.equals(defaultInputMethod);
        }
        return bEnabled;
    }
    /**
     * Counts a connecting network as available, unlike isNetworkAvailable, which needs a connected
     * one; fetchRemoteConfig uses it for its first check.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Requests updated consent info with the user not tagged as under the age of consent; success
     * goes to loadConsentForm and failure only to logConsentError.
     */
    public void initConsent(){
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);


        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::loadConsentForm,
                KeypadSplashActivity::logConsentError
        );
        // Ads may be initialized before the consent update completes.
        if (consentInformation.canRequestAds()) {
            initAds();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the pending redirect so that leaving the splash does not start the next screen
        // later.
        try {
            if (handler != null)
                handler.removeCallbacks(redirectRunnable);
        } catch(Exception e) {

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.splashLayout);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.splashRootId), KeypadSplashActivity::applyInsetsPadding);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBarColor));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // dark status bar icons
        // Created on the main thread, so the delayed redirects, and the startActivity and finish
        // calls inside them, run on the UI thread.
        handler = new Handler();

        getSupportActionBar().hide();
        this.inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        initConsent();
        dialog = new MessageDialog(this);
        this.prefs = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        String state = Environment.getExternalStorageState();
        DensityUtils.applyStorageState(getApplicationContext(), state, prefs);
        // Must come after dialog and prefsEditor are assigned, because its dialogs and response
        // parsing use them.
        fetchRemoteConfig();

    }

    /**
     * On first launch (flagTutorial false or absent) the welcome tutorial opens at once with no
     * delay; otherwise the focus-aware redirect is scheduled for 2 s later.
     */
    public void navigateAfterSplash() {
        if (!prefs.getBoolean("flagTutorial", false)) {
            startActivity(new Intent(this, KeypadWelcomeActivity.class));
            finish();
            return;
        }
        redirectRunnable = ()->redirectWhenFocused();
        scheduleNavigation();

    }

    /**
     * True only when an input method manager exists, a current subtype is reported and this app's
     * input method is the system default.
     */
    public boolean isDefaultKeyboardActive() {
        return inputMethodManager != null && inputMethodManager.getCurrentInputMethodSubtype() != null && isDefaultInputMethod(getApplicationContext(), inputMethodManager);
    }
}
