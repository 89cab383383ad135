/*
 * Robolectric tests walk the app's first screens: the start screen and its exit dialog, the hub,
 * the privacy policy screen, the keyboard setup screen and the gif/sticker store. Each test finds
 * buttons by their visible text, clicks them, and checks the navigation by taking the next started
 * intent from the activity's shadow. Ads are switched on through keys in the PrefKeys.prefsName
 * prefs, and the ads SDK classes answer on the main looper, so tests call idle() before reading
 * what a load or an interstitial caused.
 */
package easy.freekeyboard.telugukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.ads.InterstitialAdManager;
import config.PrefKeys;
import easy.dynamic_stickers.STICKERActivity;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Robolectric builds a fresh application for each test, so prefs written in one test are gone
     * in the next, but static fields keep their values across tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Searches from android.R.id.content, the activity's own layout root, and drops the result, so
     * a missing button shows up only when next(a) later returns null.
     */
    private static void clickText(Activity a, String text) {
        clickText((ViewGroup) a.findViewById(android.R.id.content), text);
    }

    /**
     * Depth-first over the children in layout order: the first Button whose text equals the string
     * exactly, case and spaces included, is clicked and performClick's result is returned, and
     * true from a nested group stops the search.
     */
    private static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v.performClick();
            if (v instanceof ViewGroup && clickText((ViewGroup) v, text)) return true;
        }
        return false;
    }

    /**
     * Each call removes one intent from the shadow's queue of started activities, oldest first,
     * and gives null when it is empty, so every click is read right after it.
     */
    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The hub's test leaves the next interstitial loaded, in a static that outlives the test. */
    @After
    public void dropLoadedInterstitial() {
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "interstitialAd", null);
    }

    @Test
    public void startScreenButtonsOpenHubPolicyStoreAndShare() {
        // setup() runs the activity through create, start, postCreate, resume and visible, so its
        // buttons are laid out and clickable.
        Main_Start a = Robolectric.buildActivity(Main_Start.class).setup().get();
        clickText(a, "Privacy Policy");
        assertEquals(KeypadPrivacyPolicyActivity.class.getName(), next(a).getComponent().getClassName());
        clickText(a, "Rate");
        assertEquals("market://details?id=" + app.getPackageName(), next(a).getDataString());
        clickText(a, "Share");
        // Share starts an intent that carries the send intent in its EXTRA_INTENT, so the text is
        // read from there.
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        clickText(a, "Start");
        assertEquals(KeyMainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOpensTheExitDialogOnceUntilDismissed() {
        Main_Start a = Robolectric.buildActivity(Main_Start.class).setup().get();
        // The second press comes while the dialog is still up and must not stack another one.
        a.onBackPressed();
        a.onBackPressed();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dismissButton).performClick();
        // A dialog's dismiss listener arrives as a message on the main looper, so idle delivers it
        // before the next back press, which then opens a fresh dialog.
        shadowOf(Looper.getMainLooper()).idle();
        a.onBackPressed();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.exitButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void hubOpensThemesSettingsAndBothStoresWithTheirType() {
        SharedPreferences prefs = app.getSharedPreferences(PrefKeys.prefsName, 0);
        // commit writes synchronously, so the ad switches and unit ids are in place before the
        // activity reads them during setup.
        prefs.edit().putBoolean("IS_ADS", true).putBoolean("IS_ADMOB", true).putBoolean("MAIN_KEY_NATIVE", true)
                .putString("ADMOB_NATIVE_H", "native-h").putBoolean("MAIN_KEY_INTERSTITIAL", true)
                .putString("H_ADMOB_INTERSTITIAL", "inter-h").commit();
        KeyMainActivity a = Robolectric.buildActivity(KeyMainActivity.class).setup().get();
        // The native ad load is answered by a posted message; idle delivers it so the ad view is
        // in the frame.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout ad = a.findViewById(R.id.keyMainNativeAd);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildCount() > 0);
        clickText(a, "Themes");
        // With an interstitial loaded, Themes shows the ad instead of starting the screen; idle
        // runs the posted shown and dismissed callbacks, which count one impression and then open
        // Themes.
        assertNull("the interstitial shows first", next(a));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("INTERSTITIAL_IMPRESSION_COUNT", 0));
        assertEquals(THEMEActivity.class.getName(), next(a).getComponent().getClassName());
        clickText(a, "Settings");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SETTINGActivity.class.getName(), next(a).getComponent().getClassName());
        clickText(a, "Gif Store");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STICKERActivity.class.getName(), next(a).getComponent().getClassName());
        // The two stores are one activity; the static currentType set by the hub tells it which
        // one to show.
        assertEquals("gif", DensityUtils.currentType);
        clickText(a, "Sticker Store");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STICKERActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("sticker", DensityUtils.currentType);
    }

    @Test
    public void policyScreenShowsThePolicyText() {
        Activity a = Robolectric.buildActivity(KeypadPrivacyPolicyActivity.class).setup().get();
        TextView text = a.findViewById(R.id.policyText);
        assertEquals(a.getString(R.string.privacy_policy), text.getText().toString());
        assertTrue(text.getText().toString().startsWith("Privacy Policy"));
    }

    private InputMethodInfo ownIme() {
        // The four-argument constructor takes package, service class, label and settings activity;
        // null leaves it without a settings screen, and getId() is built from the package and
        // class.
        return new InputMethodInfo(app.getPackageName(), "easy.freekeyboard.telugukeyboard.KeypadSoftKeyboard", "Telugu", null);
    }

    @Test
    public void setupEnablesThePickerOnlyOnceThisKeyboardIsEnabled() {
        ActivityController<KeypadSetKeypadKeyBoardActivityGreen> c = Robolectric.buildActivity(KeypadSetKeypadKeyBoardActivityGreen.class).setup();
        KeypadSetKeypadKeyBoardActivityGreen a = c.get();
        View settings = a.findViewById(ViewIds.settingsButtonId), picker = a.findViewById(ViewIds.pickerButtonId);
        assertFalse(picker.isEnabled());
        // Opening input-method settings also stores a positive count under thmw.
        settings.performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", next(a).getAction());
        assertTrue(app.getSharedPreferences(PrefKeys.prefsName, 0).getInt("thmw", 0) > 0);

        InputMethodManager imm = (InputMethodManager) app.getSystemService("input_method");
        InputMethodInfo other = new InputMethodInfo("com.other", "com.other.Ime", "Other", null);
        shadowOf(imm).setEnabledInputMethodInfoList(List.of(other));
        // receiveResult feeds onActivityResult as if the user came back from settings, so the
        // picker's state is then expected to follow the enabled list, here holding only another
        // keyboard.
        shadowOf(a).receiveResult(new Intent("android.settings.INPUT_METHOD_SETTINGS"), Activity.RESULT_OK, null);
        assertFalse(picker.isEnabled());
        shadowOf(imm).setEnabledInputMethodInfoList(List.of(other, ownIme()));
        shadowOf(a).receiveResult(new Intent("android.settings.INPUT_METHOD_SETTINGS"), Activity.RESULT_OK, null);
        assertTrue(picker.isEnabled());
        assertFalse(settings.isEnabled());
        c.destroy();
    }

    @Test
    public void setupOpensStartScreenOnceThisKeyboardIsDefault() throws InterruptedException {
        InputMethodManager imm = (InputMethodManager) app.getSystemService("input_method");
        InputMethodInfo own = ownIme();
        shadowOf(imm).setInputMethodInfoList(List.of(own));
        shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("te_IN").build());
        // Marks this keyboard as the system default through the secure setting, with a Telugu
        // subtype current, so setup should hand straight over to the start screen.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", own.getId());
        ActivityController<KeypadSetKeypadKeyBoardActivityGreen> c = Robolectric.buildActivity(KeypadSetKeypadKeyBoardActivityGreen.class).setup();
        Intent i = next(c.get());
        assertEquals(new ComponentName(app, Main_Start.class), i.getComponent());
        Thread.sleep(700); // past the watcher's first check
        // Idle runs what the check posted to the main looper; no new intent afterwards shows that
        // Main_Start was started only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("opened once", shadowOf(c.get()).getNextStartedActivity());
        c.destroy();
    }

    @Test
    public void storeShowsTitleOfItsTypeOfflineMessageBannerAndGoesBack() {
        SharedPreferences.Editor e = app.getSharedPreferences(PrefKeys.prefsName, 0).edit();
        // Banner ads are on for the store, with a non-empty unit id that the SDK classes here
        // fill.
        e.putBoolean("IS_ADS", true).putBoolean("IS_ADMOB", true).putBoolean("STICKET_BANNER", true)
                .putString("ADMOB_BANNER", "banner-id").commit();
        // Storage unmounted and no active network are the offline case that the store reports in
        // its status text.
        DensityUtils.applyStorageState(app, "unmounted", null);
        shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(null);
        DensityUtils.currentType = "gif";
        STICKERActivity a = Robolectric.buildActivity(STICKERActivity.class).setup().get();
        assertEquals("Gif Store", ((TextView) a.findViewById(ViewIds.titleText)).getText().toString());
        TextView status = a.findViewById(ViewIds.statusText);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("Please Connect to Internet", status.getText().toString());
        FrameLayout banner = a.findViewById(ViewIds.bannerContainer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
        a.findViewById(ViewIds.backButton).performClick();
        assertEquals(KeyMainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // With storage unmounted, the gif folder is expected under the app's internal files dir.
        assertEquals(app.getFilesDir() + "/gifs", DensityUtils.gifDirPath);
    }
}
