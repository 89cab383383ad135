/*
 * Drives the theme, settings and sound screens under Robolectric and checks that what they show
 * matches what SettingsManager, KeyboardPrefs and SharedPreferences hold, and that taps write
 * back. Grid rows are bound straight from each adapter by bindAll rather than through layout, and
 * rebinding after a change is how the tests see updated radio states. The height tests trace seek
 * bar steps to stored pixel heights in 10 dp steps. Work that finishes off the main thread (icon
 * loading, the sound list) is awaited by idling the main looper in short real-time rounds.
 */
package easy.freekeyboard.telugukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import config.PrefKeys;
import easy.base.SOUNDActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Application context shared with the settings singletons and preference readers used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds each row with no convertView, so every view reflects the adapter's current data; the
     * returned array is indexed by adapter position.
     */
    private static View[] bindAll(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        View[] views = new View[adapter.getCount()];
        for (int i = 0; i < views.length; i++) views[i] = adapter.getView(i, null, grid);
        return views;
    }

    @Test
    public void themesListEveryThemeWithItsIconAndPickingKeepsOneRadioChecked() {
        THEMEActivity a = Robolectric.buildActivity(THEMEActivity.class).setup().get();
        GridView grid = a.findViewById(ViewIds.themeGrid);
        SettingsManager settings = SettingsManager.getInstance(app);
        // Fifty-one themes are expected in the grid.
        assertEquals(51, grid.getAdapter().getCount());
        View[] views = bindAll(grid);
        ImageView icon = views[3].findViewById(ViewIds.themeIcon);
        // The icon is given a 100 by 100 size and drawn once before the wait, as a row on screen
        // would be.
        icon.layout(0, 0, 100, 100);
        icon.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)));
        // Ion puts its drawable in at once; the icon's own size shows once the PNG has loaded
        for (int i = 0; i < 100 && icon.getDrawable().getIntrinsicWidth() <= 0; i++) {
            // Up to 100 rounds of idling plus a 50 ms sleep, about five seconds, since the image
            // arrives from another thread and is posted back.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        assertTrue(icon.getDrawable().getIntrinsicWidth() > 0);

        ((RadioButton) views[5].findViewById(ViewIds.themeRadio)).performClick();
        // Tapping row 5's radio must store the theme at index 5 as the current theme.
        assertEquals(settings.themes.get(5), settings.getTheme());
        // Rebinding reads the stored choice back, and exactly one row, index 5, may be checked.
        views = bindAll(grid);
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < views.length; i++) {
            if (((RadioButton) views[i].findViewById(ViewIds.themeRadio)).isChecked()) checked.add(i);
        }
        assertEquals(List.of(5), checked);

        // with the keyboard closed, the button shows the "show keyboard" icon
        View key = a.findViewById(ViewIds.keyboardButton);
        // Posted work that sets the keyboard button's background must run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Compares the resource the background drawable was created from, not the drawable itself.
        assertEquals(ResourceIds.keyboardShow, shadowOf(key.getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingsSwitchesShowAndStoreAndSoundIconFollowsKeySound() {
        // Values are stored before the activity is built, so the switches' first states must come
        // from storage.
        SettingsManager settings = SettingsManager.getInstance(app);
        settings.setVibrate(false);
        settings.setSoundKey(true);
        SETTINGActivity a = Robolectric.buildActivity(SETTINGActivity.class).setup().get();
        SwitchCompat vibrate = a.findViewById(ViewIds.vibrateSwitch), sound = a.findViewById(ViewIds.soundKeySwitch);
        View icon = a.findViewById(ViewIds.soundIcon);
        assertEquals(false, vibrate.isChecked());
        // The sound icon shows because key sound is on.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // Tapping the sound icon opens SOUNDActivity.
        assertEquals(SOUNDActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        vibrate.performClick();
        ((SwitchCompat) a.findViewById(ViewIds.revertWordSwitch)).performClick();
        ((SwitchCompat) a.findViewById(ViewIds.autoReplaceSwitch)).performClick();
        ((SwitchCompat) a.findViewById(ViewIds.insertSpaceSwitch)).performClick();
        // Each click flips one switch, so the stored values read the opposite of what the screen
        // started with.
        sound.performClick();
        assertTrue(settings.isVibrate());
        assertTrue(settings.isRevertWord());
        assertEquals(false, settings.isAutoReplace());
        assertEquals(false, settings.isInsertSpace());
        assertEquals(false, settings.isSoundKey());
        // Turning key sound off hides the sound icon at once.
        assertEquals(View.GONE, icon.getVisibility());
    }

    /**
     * Sets the step, then ends the drag by hand, since the test expects the height to be stored
     * when tracking stops.
     */
    private static void release(SeekBar bar, int step) {
        bar.setProgress(step);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void heightBarsStoreHeightsByTheirStepsAndKeepPositions() {
        SETTINGActivity a = Robolectric.buildActivity(SETTINGActivity.class).setup().get();
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        // Portrait base is a third of the screen height, landscape base half its width, and one
        // step is 10 dp.
        int base = m.heightPixels / 3, baseLand = m.widthPixels / 2, dp10 = DensityUtils.dpToPx(a, 10);
        KeyboardPrefs prefs = new KeyboardPrefs(app);
        assertEquals(base, prefs.getKbHeight());
        SeekBar portrait = a.findViewById(ViewIds.portraitHeightSeekBar), land = a.findViewById(ViewIds.landscapeHeightSeekBar);
        // Step 2 stands for the base height, so height = base + (step - 2) * 10 dp; step 0 gives
        // base - 20 dp, step 10 gives base + 80 dp.
        assertEquals(2, portrait.getProgress());
        release(portrait, 0);
        assertEquals(base - 2 * dp10, prefs.getKbHeight());
        release(portrait, 10);
        assertEquals(base + 8 * dp10, prefs.getKbHeight());
        release(portrait, 7);
        assertEquals(base + 5 * dp10, prefs.getKbHeight());
        // The landscape bar follows the same rule: step 6 gives baseLand + 40 dp and step 1 gives
        // baseLand - 10 dp.
        release(land, 6);
        assertEquals(baseLand + 4 * dp10, prefs.getKbHeightLand());
        release(land, 1);
        assertEquals(baseLand - dp10, prefs.getKbHeightLand());

        // A fresh screen must restore steps 7 and 1 from the stored heights without rewriting the
        // portrait height.
        SETTINGActivity again = Robolectric.buildActivity(SETTINGActivity.class).setup().get();
        assertEquals(7, ((SeekBar) again.findViewById(ViewIds.portraitHeightSeekBar)).getProgress());
        assertEquals(1, ((SeekBar) again.findViewById(ViewIds.landscapeHeightSeekBar)).getProgress());
        assertEquals(base + 5 * dp10, prefs.getKbHeight());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void baseHeightsInLandscapeAreTakenFromTheScreensSides() {
        // At mdpi one dp is one pixel, so the 640 by 360 screen gives 180 px, half the short side,
        // when no height is stored.
        KeypadSoftKeyboard kb = Robolectric.buildService(KeypadSoftKeyboard.class).create().get();
        assertEquals("nothing stored: half the short side", 360 / 2, kb.keyboardHeight());
        Robolectric.buildActivity(SETTINGActivity.class).setup();
        KeyboardPrefs prefs = new KeyboardPrefs(app);
        // Bases come from the screen's sides, not its current width and height: 640 / 3 = 213 for
        // portrait and 360 / 2 = 180 for landscape, even in landscape.
        assertEquals(640 / 3, prefs.getKbHeight());
        assertEquals(360 / 2, prefs.getKbHeightLand());
    }

    @Test
    public void soundsListDefaultAndRawTonesAndPickingPlaysAndStores() throws Exception {
        // Every media source reports a 100 ms length with no prepare delay, so a picked tone can
        // start playing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(100, 0));
        List<MediaPlayer> played = new ArrayList<>();
        // Records each MediaPlayer created, to count how many tones were played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        SOUNDActivity a = Robolectric.buildActivity(SOUNDActivity.class).setup().get();
        GridView grid = a.findViewById(ViewIds.soundGrid);
        // The sound list's adapter is set later, so this polls up to 100 times, 20 ms apart.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View[] views = bindAll(grid);
        // Default plus four raw tones; only Default's position is fixed, so the rest are checked
        // as a set.
        assertEquals(5, views.length);
        List<String> names = new ArrayList<>();
        for (View v : views) names.add(((TextView) v.findViewById(R.id.soundName)).getText().toString());
        assertEquals("Default", names.get(0));
        assertTrue(names.containsAll(List.of("click", "pop", "tick", "bubble")));
        // The same view is both the name label and the radio; with nothing stored Default is
        // checked.
        assertTrue(((RadioButton) views[0].findViewById(R.id.soundName)).isChecked());

        int pick = names.indexOf("pop");
        views[pick].findViewById(R.id.soundName).performClick();
        // The picked tone's raw resource id is stored under "key_sound"; -1 shows a missing value.
        assertEquals(R.raw.pop, app.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE).getInt("key_sound", -1));
        // Picking creates exactly one player, and it must have started.
        assertEquals(1, played.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played.get(0)).getState());
        // After rebinding only the picked row is checked.
        views = bindAll(grid);
        assertTrue(((RadioButton) views[pick].findViewById(R.id.soundName)).isChecked());
        assertEquals(false, ((RadioButton) views[0].findViewById(R.id.soundName)).isChecked());
    }
}
