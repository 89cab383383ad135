/*
 * Guides the user to make this app's input method the system default, then hands over to
 * Main_Start. onCreate stores a thumbnail size in shared preferences, wires the settings and
 * picker buttons, and runs checkImeEnabled, which disables settings and enables the picker once
 * the app's input method is enabled. startImeWatcher then either opens Main_Start at once or polls
 * every 500 ms on a Timer, hopping to the UI thread to test whether the app's input method is the
 * default. Returning from Main_Start (request code 1) finishes this activity, and the timer is
 * cancelled both on success and in onDestroy.
 */
package easy.freekeyboard.telugukeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ads.NativeAdManager;
import config.PrefKeys;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeypadSetKeypadKeyBoardActivityGreen extends Activity {
    FrameLayout adContainer;
    private ImageButton settingsButton;
    private ImageButton pickerButton;
    /**
     * Fetched once in onCreate; the watcher, the polling runnable and the picker listener all test
     * it for null before use, but checkImeEnabled does not.
     */
    private InputMethodManager inputMethodManager;
    private SharedPreferences prefs;
    /**
     * Editor kept for the activity's lifetime; onCreate writes the thumbnail size through it.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Created only when startImeWatcher has to poll; it stays null if the keyboard was already the
     * default, hence the null check in onDestroy.
     */
    private Timer timer;

    class InputPickerClickListener implements View.OnClickListener {
        InputPickerClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Without an InputMethodManager, a long toast with the noInternetToastRes string is
            // shown instead of the picker.
            if (inputMethodManager != null) {
                inputMethodManager.showInputMethodPicker();
            } else {
                Toast.makeText(KeypadSetKeypadKeyBoardActivityGreen.this.getApplicationContext(), StringIds.noInternetToastRes, Toast.LENGTH_LONG).show();
            }
        }
    }

    class SettingsClickListener implements View.OnClickListener {
        SettingsClickListener() {
        }

        @Override 
        public void onClick(View v) {
            // Request code 0 only matters in onActivityResult, which re-runs checkImeEnabled on
            // return so the buttons reflect whether the input method was just enabled there.
            KeypadSetKeypadKeyBoardActivityGreen.this.startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
        }
    }

    /**
     * Runs on the Timer's background thread and only posts ImeCheckRunnable, so the input method
     * query and any activity launch happen on the UI thread.
     */
    class ImeCheckTask extends TimerTask {
        ImeCheckTask() {
        }

        @Override 
        public void run() {
            KeypadSetKeypadKeyBoardActivityGreen.this.runOnUiThread(new ImeCheckRunnable());
        }

        class ImeCheckRunnable implements Runnable {
            ImeCheckRunnable() {
            }

            @Override 
            public void run() {
                // Same three-part test as startImeWatcher; on success the timer is cancelled
                // before launching so later ticks stop and Main_Start is not opened again.
                if (inputMethodManager != null && inputMethodManager.getCurrentInputMethodSubtype() != null && KeypadSetKeypadKeyBoardActivityGreen.this.isDefaultInputMethod(KeypadSetKeypadKeyBoardActivityGreen.this.getApplicationContext(), inputMethodManager)) {
                    timer.cancel();
                    launchMainStart();
                }
            }
        }
    }

    /**
     * Linear search for an enabled input method whose package is this app's; i ends at the match
     * index or at size(). E.g. with three enabled methods and ours at index 1, i is 1, not 3, so
     * settings is disabled and the picker enabled. When there is no match nothing is changed, so
     * an earlier enable is kept.
     */
    private void checkImeEnabled() {
        int i = 0;
        List<InputMethodInfo> enabledInputMethodList = this.inputMethodManager.getEnabledInputMethodList();
        while (true) {
            if (i < enabledInputMethodList.size()) {
                if (enabledInputMethodList.get(i).getPackageName().equals(getApplicationContext().getPackageName())) {
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (i != enabledInputMethodList.size()) {
            disableButton(this.settingsButton);
            enableButton(this.pickerButton);
        }
    }

    /**
     * Converts dp to whole pixels from the system display density, with 160 dpi as the 1:1
     * baseline; e.g. 30 dp at 480 dpi gives 30 * 3.0 = 90.0. The value is rounded but still
     * returned as a float.
     */
    public static float dpToPx(float dp) {
        float px = dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f);
        return Math.round(px);
    }

    private void launchMainStart() {
        KeyboardState.exitFlag = 0;
        Intent mainstart_intent = new Intent(this, Main_Start.class);
        // Request code 1 makes onActivityResult finish this activity once Main_Start returns.
        startActivityForResult(mainstart_intent, 1);
    }

    /**
     * Pads the root view by the system bar insets, which is needed because onCreate turns off
     * decor fitting and content would otherwise draw under the status and navigation bars; the
     * insets are returned unconsumed.
     */
    private static WindowInsetsCompat applyInsetsPadding(View v, WindowInsetsCompat insets) {
        Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(sb.left, sb.top, sb.right, sb.bottom);
        return insets;
    }

    /**
     * Enables the passed button and sets pickerButton's enabled background; its only caller passes
     * pickerButton.
     */
    private void enableButton(ImageButton button) {
        button.setEnabled(true);
        this.pickerButton.setBackgroundResource(ResourceIds.pickerEnabledBackground);
    }

    /**
     * Picks the disabled background by view id, so it serves either button; any other id is
     * disabled with its background left unchanged.
     */
    private void disableButton(ImageButton button) {
        button.setEnabled(false);
        int viewId = button.getId();
        if (viewId == ViewIds.settingsButtonId) {
            button.setBackgroundResource(ResourceIds.settingsDisabledBackground);
        } else if (viewId == ViewIds.pickerButtonId) {
            button.setBackgroundResource(ResourceIds.pickerDisabledBackground);
        }
    }

    /**
     * If the keyboard is already the default, Main_Start opens right away and no timer starts.
     * Otherwise the timer's first check runs after 500 ms and then every 500 ms until cancelled.
     */
    public void startImeWatcher() {
        if (this.inputMethodManager != null && this.inputMethodManager.getCurrentInputMethodSubtype() != null && isDefaultInputMethod(getApplicationContext(), this.inputMethodManager)) {
            launchMainStart();
            return;
        }
        ImeCheckTask checkImeTask = new ImeCheckTask();
        this.timer = new Timer();
        // Waits 500 ms before the first check, then repeats every 500 ms; Timer.schedule is
        // fixed-delay, so each tick is spaced from the actual start of the previous one.
        this.timer.schedule(checkImeTask, 500, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so the timer thread does not keep posting checks, or launch Main_Start,
        // after the activity is gone.
        if (this.timer != null) this.timer.cancel();
    }

    /**
     * Returns the first installed input method, enabled or not, from the given package, or null
     * when there is none.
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
     * Compares this package's input method id with the DEFAULT_INPUT_METHOD secure setting; the
     * result is false when the app has no input method, and a null setting also gives false
     * because equals(null) is false.
     */
    public boolean isDefaultInputMethod(Context context, InputMethodManager imm) {
        boolean bEnabled = false;
        InputMethodInfo imi = findInputMethodInfo(context.getPackageName(), imm);
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (imi != null) {
            String id = imi.getId();
            bEnabled = id.equals(defaultInputMethod);
        }
        return bEnabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        checkImeEnabled();
        // Only the Main_Start request (code 1) closes this screen; coming back from input method
        // settings (code 0) keeps it open.
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("Kill", false)) {
            finish();
        }
        setContentView(LayoutIds.keypadSetLayout);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Content is drawn edge to edge; the insets listener on the root view then adds padding
        // back for the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootLayoutId), KeypadSetKeypadKeyBoardActivityGreen::applyInsetsPadding);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Remove translucent status flag (if previously set)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Set status bar color
        window.setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBarColor));

        // Light status bar: dark status bar icons
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        this.prefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        adContainer = findViewById(ViewIds.nativeAdContainer);
        NativeAdManager.showExitNativeAdForKey(this,adContainer,"WELCOME_S_NATIVE");

        WindowManager windowmanager = getWindowManager();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        // Half the screen width after a 30 dp margin; e.g. 1080 px wide at 480 dpi gives (1080 -
        // 90) / 2 = 495.
        int imageWidth = (int) (((float) displaymetrics.widthPixels - dpToPx(30.0f)) / 2.0f);
        this.prefsEditor.putInt("thmw", imageWidth);
        // Height keeps a 720:507 ratio using integer division; a width of 495 gives 495 * 507 /
        // 720 = 250965 / 720 = 348.
        this.prefsEditor.putInt("thmh", (imageWidth * 507) / 720);
        // commit() blocks until the write finishes and reports success, unlike apply().
        this.prefsEditor.commit();
        this.inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.settingsButton = findViewById(ViewIds.settingsButtonId);
        this.pickerButton = findViewById(ViewIds.pickerButtonId);
        this.settingsButton.setOnClickListener(new SettingsClickListener());
        this.pickerButton.setOnClickListener(new InputPickerClickListener());
        // The picker starts disabled; checkImeEnabled enables it immediately if the app's input
        // method is already enabled.
        this.pickerButton.setEnabled(false);
        // Must run after inputMethodManager and both buttons are assigned, because this check and
        // the watcher use them.
        checkImeEnabled();
        startImeWatcher();
    }
}
