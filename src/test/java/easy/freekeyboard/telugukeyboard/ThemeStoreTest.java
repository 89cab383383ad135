/*
 * Robolectric tests for the theme and settings stores: the seeded theme rows and lookups in
 * ThemeDatabase, values written and reread by SettingsManager, the shared prefs file that
 * KeyboardPrefs writes to, and constant resource ids that must resolve to resources of the
 * expected names.
 */
package easy.freekeyboard.telugukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void themesDbHoldsEverySeedAndPresetRow() {
        ThemeDatabase db = new ThemeDatabase(context);
        // openDatabase must come before lookups; while the database is not open, getTheme gives
        // the dark theme whatever the name, as the next test shows.
        db.openDatabase();
        List names = db.getThemeNames();
        assertEquals(51, names.size());
        assertTrue(names.containsAll(List.of("dark", "sky", "51", "futuristic", "serene", "ascend")));

        // Row 19 carries hex strings in its name, title and accent fields, and themes share asset
        // folders: cobalt uses the material folder.
        ThemeSettings cobalt = db.getTheme("cobalt");
        assertEquals(19, cobalt.getRowId());
        assertEquals("1565c0", cobalt.getName());
        assertEquals("0d47a1", cobalt.getTitle());
        assertEquals("1976d2", cobalt.getAccentColor());
        assertEquals("themes/material/", cobalt.getThemePath());
        assertEquals("themes/material-light/", db.getTheme("futuristic").getThemePath());
        assertEquals("themes/sky/", db.getTheme("sky").getThemePath());
        // an unknown name matches no row
        assertNull(db.getTheme("nope").getHeaderText());
        db.close();
    }

    @Test
    public void getThemeBeforeOpenFallsBackToDark() {
        assertEquals("dark", new ThemeDatabase(context).getTheme("sky").getHeaderText());
    }

    @Test
    public void settingsAreStoredAndReloadedOnChange() {
        // With an empty SETTINGS file, vibration is on and key sound off by default.
        SettingsManager settings = new SettingsManager(context);
        assertTrue(settings.isVibrate());
        assertFalse(settings.isSoundKey());
        settings.setTheme("sky");
        settings.setSoundKey(true);
        // A new instance reads what the first one saved, and getThemeSettings resolves the stored
        // name through the theme rows.
        SettingsManager again = new SettingsManager(context);
        assertEquals("sky", again.getTheme());
        assertEquals("279fd8", again.getThemeSettings().getName());
        assertTrue(again.isSoundKey());

        // The existing instance sees a value written straight to the file, so it does not keep a
        // stale copy.
        context.getSharedPreferences("SETTINGS", 0).edit().putBoolean("vibrate", false).commit();
        assertFalse(again.isVibrate());
    }

    @Test
    public void keyboardPrefsShareTheAppFile() {
        new KeyboardPrefs(context).setKbHeight(300);
        // KeyboardPrefs keeps its values in the app_version_code file, not a file of its own.
        assertEquals(300, context.getSharedPreferences("app_version_code", 0).getInt("kb_height", -1));
        assertEquals(2, new KeyboardPrefs(context).getSeekProgress());
    }

    @Test
    public void literalIdsNameTheirResources() {
        android.content.res.Resources r = context.getResources();
        assertEquals("ThemeSettings", r.getResourceEntryName(StyleIds.themeSettings));
        assertEquals("ThemeMain", r.getResourceEntryName(StyleIds.themeMain));
        assertEquals("ThemeSplash", r.getResourceEntryName(StyleIds.themeSplash));
        assertEquals("localhost", r.getString(StringIds.serverHostRes));
        assertEquals("Go", r.getString(StringIds.labelGo));
        assertEquals("share_message", r.getResourceEntryName(StringIds.shareMessage));
        assertEquals("no_internet_toast", r.getResourceEntryName(StringIds.noInternetToastRes));
    }
}
