package util;

import android.content.Context;

import config.PrefKeys;
import easy.freekeyboard.telugukeyboard.SettingsManager;

/**
 * The store's token: the device's unique id from SettingsManager, kept as "tokenid" in the app
 * preferences.
 */
public class TokenHelper {
    public static void requestToken(Context context, int attempt) {
        // Each call overwrites "tokenid" with the current unique id, and apply() writes it in the
        // background.
        String token = SettingsManager.getInstance(context).getUniqueId();
        context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE).edit().putString("tokenid", token).apply();
    }
}
