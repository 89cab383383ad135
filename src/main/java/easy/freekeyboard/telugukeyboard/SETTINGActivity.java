/*
 * Settings screen for the keyboard: five switches mirror SettingsManager flags and two seek bars
 * set the keyboard height for portrait and landscape. onCreate loads each control's stored state
 * before attaching its listener, so the initial setChecked and setProgress calls write nothing
 * back. Each seek bar step moves the height by 10 dp around a base height computed from the
 * display, and the result is saved through KeyboardPrefs when the user lets go of the bar. Back
 * returns to KeyMainActivity as the root of a fresh task.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import easy.base.SOUNDActivity;

public class SETTINGActivity extends AppCompatActivity {
    /**
     * Shared instance from SettingsManager.getInstance; all five switches read and write through
     * it.
     */
    private SettingsManager settingsStore;
    SwitchCompat vibrateSwitch, autoReplaceSwitch, insertSpaceSwitch, revertWordSwitch, soundKeySwitch;
    SeekBar portraitSeekBar, landscapeSeekBar;
    KeyboardPrefs keyboardPrefs;

    /**
     * Base heights in pixels, filled in onCreate from the display: portrait is a third of its
     * long side and landscape is half its short side.
     */
    int portraitHeight = 0, landscapeHeight = 0;
    /**
     * Set to this activity in onCreate; the seek listeners and the display lookup use it, so they
     * depend on onCreate having run.
     */
    public Context appContext;
    ImageView soundIcon;

    /**
     * Each switch listener writes its new state straight to settingsStore.
     */
    class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingsStore.setVibrate(isChecked);
        }
    }

    class AutoReplaceSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingsStore.setAutoReplace(isChecked);
        }
    }

    class SoundKeySwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingsStore.setSoundKey(isChecked);


            // The sound icon shows only while key sound is on; onCreate sets the same visibility
            // at start.
            if(isChecked) {
                soundIcon.setVisibility(View.VISIBLE);
            }else{
                soundIcon.setVisibility(View.GONE);
            }

        }
    }

    class RevertWordSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingsStore.setRevertWord(isChecked);
        }
    }

    class InsertSpaceSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingsStore.setInsertSpace(isChecked);
        }
    }

    /**
     * Acts only when a touch ends; onProgressChanged does nothing, so moving the bar stores
     * nothing until release.
     */
    class PortraitSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            int progress = seekBar.getProgress();

            // Position p stores the base plus (p - 2) × 10 dp: position 0 is 20 dp below the base,
            // 2 is the base itself and 10 is 80 dp above it.
            switch (progress) {
                case 0:
                    keyboardPrefs.setKbHeight(portraitHeight - DensityUtils.dpToPx(appContext, 20.0F));
                    break;
                case 1:
                    keyboardPrefs.setKbHeight(portraitHeight - DensityUtils.dpToPx(appContext, 10.0F));
                    break;
                case 2:
                    keyboardPrefs.setKbHeight(portraitHeight);
                    break;
                case 3:
                    keyboardPrefs.setKbHeight(portraitHeight + DensityUtils.dpToPx(appContext, 10.0F));
                    break;
                case 4:
                    keyboardPrefs.setKbHeight(portraitHeight + DensityUtils.dpToPx(appContext, 20.0F));
                    break;
                case 5:
                    keyboardPrefs.setKbHeight(portraitHeight + DensityUtils.dpToPx(appContext, 30.0F));
                    break;
                case 6:
                    keyboardPrefs.setKbHeight(portraitHeight + DensityUtils.dpToPx(appContext, 40.0F));
                    break;
                case 7:
                    keyboardPrefs.setKbHeight(portraitHeight + DensityUtils.dpToPx(appContext, 50.0F));
                    break;
                case 8:
                    keyboardPrefs.setKbHeight(portraitHeight + DensityUtils.dpToPx(appContext, 60.0F));
                    break;
                case 9:
                    keyboardPrefs.setKbHeight(portraitHeight + DensityUtils.dpToPx(appContext, 70.0F));
                    break;
                case 10:
                    keyboardPrefs.setKbHeight(portraitHeight + DensityUtils.dpToPx(appContext, 80.0F));
                    break;
                default:
                    // Positions outside 0 to 10 fall back to the base height.
                    keyboardPrefs.setKbHeight(portraitHeight);
            }

            // The position is saved after the height so onCreate can restore the bar on the next
            // visit.
            keyboardPrefs.setSeekProgress(progress);
        }
    }

    /**
     * Same steps as the portrait listener over positions 0 to 6, from 20 dp below to 40 dp above
     * the landscape base; a position outside that range stores no height but still saves the
     * position.
     */
    class LandscapeSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Reads the landscapeSeekBar field, which is the bar this listener is attached to.
            int progress = landscapeSeekBar.getProgress();

            switch (progress) {
                case 0:
                    // With the 540 px base from a 1080 × 2340 display, position 0 stores 540 px
                    // minus 20 dp and position 4 stores 540 px plus 20 dp.
                    keyboardPrefs.setKbHeightLand(landscapeHeight - DensityUtils.dpToPx(appContext, 20.0F));
                    break;
                case 1:
                    keyboardPrefs.setKbHeightLand(landscapeHeight - DensityUtils.dpToPx(appContext, 10.0F));
                    break;
                case 2:
                    keyboardPrefs.setKbHeightLand(landscapeHeight);
                    break;
                case 3:
                    keyboardPrefs.setKbHeightLand(landscapeHeight + DensityUtils.dpToPx(appContext, 10.0F));
                    break;
                case 4:
                    keyboardPrefs.setKbHeightLand(landscapeHeight + DensityUtils.dpToPx(appContext, 20.0F));
                    break;
                case 5:
                    keyboardPrefs.setKbHeightLand(landscapeHeight + DensityUtils.dpToPx(appContext, 30.0F));
                    break;
                case 6:
                    keyboardPrefs.setKbHeightLand(landscapeHeight + DensityUtils.dpToPx(appContext, 40.0F));
                    break;
                default:
            }

            keyboardPrefs.setSeekProgressLand(progress);
        }
    }

    private static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; the flags then start KeyMainActivity in a new task,
        // with the task it lands in cleared beforehand.
        super.onBackPressed();
        Intent i = new Intent(this, KeyMainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.settings);
       Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Content now draws behind the system bars; the insets listener on the root view pads it
        // back clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(),false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.settingsRoot),SETTINGActivity::applySystemBarPadding);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBar));
        View v=this.getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

// appContext and keyboardPrefs must be set before the seek listeners are attached, since those
// listeners use both.
appContext=this;
keyboardPrefs = new KeyboardPrefs(this);



        vibrateSwitch =  this.findViewById(ViewIds.vibrateSwitch);
        autoReplaceSwitch =  this.findViewById(ViewIds.autoReplaceSwitch);
        insertSpaceSwitch =  this.findViewById(ViewIds.insertSpaceSwitch);
        revertWordSwitch =  this.findViewById(ViewIds.revertWordSwitch);
        soundKeySwitch =  this.findViewById(ViewIds.soundKeySwitch);
       soundIcon = findViewById(ViewIds.soundIcon);
        this.settingsStore = SettingsManager.getInstance(appContext);

        // Each switch is set from the stored value before its listener is attached, so restoring
        // the state does not write it back.
        vibrateSwitch.setChecked(settingsStore.isVibrate());
        vibrateSwitch.setOnCheckedChangeListener(new VibrateSwitchListener());
        insertSpaceSwitch.setChecked(settingsStore.isInsertSpace());
        insertSpaceSwitch.setOnCheckedChangeListener(new InsertSpaceSwitchListener());
        autoReplaceSwitch.setChecked(settingsStore.isAutoReplace());
        autoReplaceSwitch.setOnCheckedChangeListener(new AutoReplaceSwitchListener());
        revertWordSwitch.setChecked(settingsStore.isRevertWord());
        revertWordSwitch.setOnCheckedChangeListener(new RevertWordSwitchListener());
        soundKeySwitch.setChecked(settingsStore.isSoundKey());
        soundKeySwitch.setOnCheckedChangeListener(new SoundKeySwitchListener());
        soundIcon.setVisibility(settingsStore.isSoundKey() ? View.VISIBLE : View.GONE);


        soundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sound settings screen; the icon is reachable only while key sound is
                // on.
                Intent i = new Intent(SETTINGActivity.this, SOUNDActivity.class);
                startActivity(i);

            }
        });


        // The base heights are taken from the screen's long and short sides, so they are the same
        // whichever way the device is held when this screen opens.
        Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Example: a 1080 × 2340 display gives a portrait base of 2340 / 3 = 780 px and a
        // landscape base of 1080 / 2 = 540 px; integer division drops any remainder.
        portraitHeight =  (Math.max(outMetrics.heightPixels, outMetrics.widthPixels) / 3 ) ;
        landscapeHeight =  Math.min(outMetrics.heightPixels, outMetrics.widthPixels) / 2;

        portraitSeekBar = this.findViewById(ViewIds.portraitHeightSeekBar);
        // Eleven positions, 0 to 10, match the cases in PortraitSeekListener.
        portraitSeekBar.setMax(10);

        // -1 means no height was ever stored, so the base height is saved now; otherwise the bar
        // shows the saved position and the stored pixel height is left alone.
        if (keyboardPrefs.getKbHeight() == -1) {
            keyboardPrefs.setKbHeight(portraitHeight);
            // progress 2 stands for the unchanged default height
            portraitSeekBar.setProgress(2);
        } else {
            portraitSeekBar.setProgress(keyboardPrefs.getSeekProgress());
        }

        portraitSeekBar.setOnSeekBarChangeListener(new PortraitSeekListener());

        landscapeSeekBar = this.findViewById(ViewIds.landscapeHeightSeekBar);
        // Seven positions, 0 to 6, match the cases in LandscapeSeekListener.
        landscapeSeekBar.setMax(6);

        if (keyboardPrefs.getKbHeightLand() == -1) {
            keyboardPrefs.setKbHeightLand(landscapeHeight);
            landscapeSeekBar.setProgress(2);
        } else {
            landscapeSeekBar.setProgress(keyboardPrefs.getSeekProgressLand());
        }

        landscapeSeekBar.setOnSeekBarChangeListener(new LandscapeSeekListener());

    }
}
