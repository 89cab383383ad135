/*
 * Holds the keyboard's user settings: values live in the "SETTINGS" preferences file and are
 * cached in fields that loadSettings fills. Each setter updates its field and commits, and the
 * change listener reloads every field after any change, so writes made elsewhere are picked up
 * too. The selected theme name is stored Base64-encoded. ThemeDatabase resolves that name to a
 * ThemeSettings and supplies the name list used by setThemeByIndex.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SettingsManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    private boolean insertSpace, vibrate, autoReplace, revertWord, smartPrediction, soundKey;
    /**
     * Kept encoded so it can serve directly as the preference default that loadSettings decodes.
     */
    private static final String defaultTheme = encodeBase64("premium");
    private String theme;
    private ThemeDatabase repository;
    private static SettingsManager instance;
    private Context context;
    /**
     * Static but assigned by the constructor, so building another instance replaces it for every
     * caller.
     */
    public static SharedPreferences settingsPrefs;
    public static Long oneDayMillis, oneHourMillis;
    private boolean whatsNew;
    private static final Long unsetValue = -1L;
    /**
     * Raw list filled from getThemeNames; setThemeByIndex casts its entries to String.
     */
    public List themes = new ArrayList();


    SharedPreferences.Editor editor;

    public static String decodeBase64(String input) {
        return new String(Base64.decode(input, Base64.DEFAULT));
    }

    public static String encodeBase64(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }



    /**
     * Lazily makes one shared instance from the application context rather than the caller's;
     * synchronized so two first calls create only one.
     */
    public static synchronized SettingsManager getInstance(Context context) {
        if (instance==null) {
            instance=new SettingsManager(context.getApplicationContext());
        }
        return instance;
    }

    public SettingsManager(Context context){
        this.context=context;

        // 24 × 60 × 60 × 1000 and 60 × 60 × 1000 milliseconds.
        oneDayMillis=86400000L;
        oneHourMillis=3600000L;

        settingsPrefs=context.getSharedPreferences("SETTINGS",Context.MODE_PRIVATE);
        // Registered before the first load, so every later change, including this class's own
        // commits, reloads all fields.
        settingsPrefs.registerOnSharedPreferenceChangeListener(this);

        loadSettings();

        repository=ThemeDatabase.getInstance(context);
        // Opened before getThemeNames reads from it.
        repository.openDatabase();

        themes=repository.getThemeNames();
    }

    private void loadSettings(){
        vibrate=settingsPrefs.getBoolean("vibrate",true);
        insertSpace=settingsPrefs.getBoolean("insert_space",true);
        autoReplace=settingsPrefs.getBoolean("auto_replace",true);
        revertWord=settingsPrefs.getBoolean("revert_word",false);
        // With no saved theme, decoding the default gives back "premium".
        theme=decodeBase64(settingsPrefs.getString("theme_selected", defaultTheme));
        smartPrediction=settingsPrefs.getBoolean("smart_prediction",true);
        soundKey=settingsPrefs.getBoolean("sound_key",false);
        whatsNew =settingsPrefs.getBoolean("whats_new",true);
    }

    public void logSettings(){
        Log.d("SettingsValues ","revertWord -"+revertWord);
    }

    public String getDataVersion(){
        return settingsPrefs.getString("data_version","default");
    }

    public String getTheme(){
        return theme;
    }

    public ThemeSettings getThemeSettings(){
        return repository.getTheme(theme);
    }

    /**
     * Generates a random UUID on first call and commits it, so later calls return the same id;
     * "default" marks it as not yet set.
     */
    public String getUniqueId(){

        String uniqueId=settingsPrefs.getString("unique_id","default");

        if (!uniqueId.equals("default")) {
            return uniqueId;
        }

        uniqueId=UUID.randomUUID().toString();

        settingsPrefs.edit().putString("unique_id",uniqueId).commit();

        return uniqueId;
    }

    public boolean isAutoReplace() {
        return autoReplace;
    }

    public boolean isInsertSpace(){
        return insertSpace;
    }

    public boolean isRevertWord(){
        return revertWord;
    }

    public boolean isSmartPrediction() {
        return smartPrediction;
    }

    public boolean isSoundKey() {
        return soundKey;
    }


    public boolean isVibrate() {
        return vibrate;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d("Settings Value","Preference updated");
        loadSettings();
        logSettings();
    }

    public void setAutoReplace(boolean autoReplace) {
        this.autoReplace = autoReplace;

        editor=settingsPrefs.edit();
        editor.putBoolean("auto_replace",autoReplace);
        editor.commit();
    }

    public void setDataVersion(String dataVersion){
        settingsPrefs.edit().putString("data_version",dataVersion).commit();
    }

    public void setInsertSpace(boolean insertSpace) {
        this.insertSpace = insertSpace;

        editor=settingsPrefs.edit();
        editor.putBoolean("insert_space",insertSpace);
        editor.commit();
    }

    public void setRevertWord(boolean revertWord) {
        this.revertWord=revertWord;

        editor=settingsPrefs.edit();
        editor.putBoolean("revert_word",revertWord);
        editor.commit();
    }

    public void setSoundKey(boolean soundKey) {
        this.soundKey = soundKey;

        editor=settingsPrefs.edit();
        editor.putBoolean("sound_key",soundKey);
        editor.commit();
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    public void setThemeByIndex(int index){
        setTheme((String) themes.get(index));
    }

    public void setTheme(String themeName){
        this.theme = themeName;

        editor=settingsPrefs.edit();
        // Encoded to match the decoding in loadSettings.
        editor.putString("theme_selected", encodeBase64(themeName));
        editor.commit();
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;

        editor=settingsPrefs.edit();
        editor.putBoolean("vibrate",vibrate);
        editor.commit();
    }


}
