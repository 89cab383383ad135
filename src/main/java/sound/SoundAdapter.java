/*
 * Lists key sounds as radio rows and ties each row's checked state to one int in the app
 * preferences. getView reads that int on every bind, and pick writes it. pick then plays the sound
 * through the static play method and redraws the list, so the old choice unchecks and the new one
 * checks.
 */
package sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

import config.PrefKeys;
import easy.freekeyboard.telugukeyboard.R;

/**
 * The key sounds, one radio each with the stored choice checked. Picking one plays it and stores
 * its resource id under "key_sound" in the app preferences, where the keyboard reads it.
 */
public class SoundAdapter extends BaseAdapter {
    public static final String KEY_SOUND = "key_sound";
    private final Context context;
    private final ArrayList<SoundItem> sounds;
    private final SharedPreferences prefs;

    public SoundAdapter(Context context, ArrayList<SoundItem> sounds) {
        this.context = context;
        this.sounds = sounds;
        this.prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return sounds.size();
    }

    @Override
    public Object getItem(int position) {
        return sounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so a new row is inflated, unattached, only when none is offered.
            // Every field below is set again on each bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.sound_item, parent, false);
        }
        SoundItem item = sounds.get(position);
        RadioButton radio = convertView.findViewById(R.id.soundName);
        radio.setText(item.name);
        // With nothing stored the default is 0, so the row whose resId is 0, the default click,
        // starts checked. Rows that share a resId are checked together.
        radio.setChecked(prefs.getInt(KEY_SOUND, 0) == item.resId);
        // The listener is replaced on each bind, so a recycled row picks the item it now shows,
        // not the one it showed before.
        radio.setOnClickListener(v -> pick(item));
        return convertView;
    }

    private void pick(SoundItem item) {
        // apply changes the in-memory preferences at once and writes them to disk later, so the
        // getView calls that notifyDataSetChanged triggers already see the new id.
        prefs.edit().putInt(KEY_SOUND, item.resId).apply();
        play(context, item.resId);
        notifyDataSetChanged();
    }

    /** Plays a key sound: a raw resource, or the system key click for 0. */
    public static void play(Context context, int resId) {
        if (resId == 0) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player != null) {
            // Each play gets its own player, which is released when it finishes. If create returns
            // null for a resource, nothing sounds.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
