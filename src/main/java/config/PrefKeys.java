package config;

/**
 * The app's one preferences file. The ad code reads it as "app_version_code"; the splash, the
 * tutorial, the store and the keyboard screens write to it under these names.
 */
public abstract class PrefKeys {
    /**
     * The other three names alias this value, so every user shares one file.
     */
    public static final String prefsName = "app_version_code";
    public static final String prefsFileName = prefsName;
    public static final String PREFS = prefsName;
    public static final String PREFS_NAME = prefsName;
}
