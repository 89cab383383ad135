/*
 * Keeps the keyboard height settings in one private preferences file: a seek bar position and a
 * pixel height, for portrait and for landscape. Every setter writes at once with commit, through
 * the single editor made in the constructor.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.SharedPreferences;

import config.PrefKeys;

/**
 * Preferences related to keypads.
 */
public class KeyboardPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public KeyboardPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /** Seek bar progress for the portrait keyboard height. */
    public int getSeekProgress() {
        // Defaults to 2, the position SETTINGActivity treats as the unchanged base height.
        return prefs.getInt("seek_progress", 2);
    }

    /** Seek bar progress for the landscape keyboard height. */
    public int getSeekProgressLand() {
        return prefs.getInt("seek_progress_land", 2);
    }

    public int getKbHeight() {
        // -1 means no height has been stored yet; SETTINGActivity then stores its base height.
        return prefs.getInt("kb_height", -1);
    }

    public int getKbHeightLand() {
        return prefs.getInt("kb_height_land", -1);
    }


    public void setSeekProgress(Integer progress) {
        editor.putInt("seek_progress", progress);
        editor.commit();
    }

    public void setSeekProgressLand(Integer progress) {
        editor.putInt("seek_progress_land", progress);
        editor.commit();
    }

    public void setKbHeight(Integer height) {
        editor.putInt("kb_height", height);
        editor.commit();
    }

    public void setKbHeightLand(Integer height) {
        editor.putInt("kb_height_land", height);
        editor.commit();
    }

}
