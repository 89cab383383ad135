/*
 * Runs the Telugu keyboard service over an EditText under Robolectric and checks what reaches the
 * field. It covers key codes, layouts, suggestions, auto replace and revert, and the enter action.
 * It also covers vibration, click sounds, theme colours, the stored keyboard height and voice
 * input. Settings are changed through a shared SettingsManager; most of them act on the next key,
 * while the theme acts on the next start. Key presses go straight to onKey, and the strip is
 * driven with raw touch events.
 */
package easy.freekeyboard.telugukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeypadSoftKeyboardTest {
    // Telugu letters: అ మ ్ న ా
    static final int A = 0x0C05, MA = 0x0C2E, VIRAMA = 0x0C4D, NA = 0x0C28, AA_SIGN = 0x0C3E;
    private final Application app = RuntimeEnvironment.getApplication();
    private KeypadSoftKeyboard kb;
    private SettingsManager settings;
    private EditText field;
    private View inputView;
    /**
     * -1 means no editor action has reached the field's listener.
     */
    private int editorAction = -1;

    @Before
    public void setUp() {
        // Clears the settings singleton so getInstance reads fresh preferences; the keyboard and
        // the test share this instance.
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
        settings = SettingsManager.getInstance(app);
        kb = Robolectric.buildService(KeypadSoftKeyboard.class).create().get();
    }

    /** Starts the keyboard's view over a new field. */
    private void start(int imeOptions, int inputType) {
        // The field's imeOptions and inputType flow into the EditorInfo through
        // onCreateInputConnection. That is how the keyboard learns the enter action and whether
        // the field is multi-line.
        field = new EditText(app);
        field.setImeOptions(imeOptions);
        field.setInputType(inputType);
        field.setOnEditorActionListener((v, action, event) -> { editorAction = action; return true; });
        EditorInfo info = new EditorInfo();
        ReflectionHelpers.setField(kb, "mStartedInputConnection", field.onCreateInputConnection(info));
        ReflectionHelpers.setField(kb, "mInputEditorInfo", info);
        // Repeated starts reuse the one input view. It is then taken from keysFrame's parent, the
        // view measured in shownHeight.
        if (inputView == null) inputView = kb.onCreateInputView();   // the host makes the view once
        kb.onStartInputView(info, false);
        inputView = (View) kb.keysFrame.getParent();
    }

    private void start() {
        start(EditorInfo.IME_ACTION_DONE, InputType.TYPE_CLASS_TEXT);
    }

    private void type(int... codes) {
        // Sends each code with no key-codes array. Negative codes are control keys as used below:
        // -5 delete, -1 shift, -2 mode, -101 settings. 10 is enter and 32 is space.
        for (int c : codes) kb.onKey(c, null);
    }

    private String text() {
        return field.getText().toString();
    }

    @Test
    public void typingShowsWordsAndDeleteRemovesLetters() {
        start();
        assertSame(kb, KeypadSoftKeyboard.instance);
        assertEquals(View.VISIBLE, kb.shortcutBar.getVisibility());
        // Four code points build అమ్మ. While a word has suggestions, the strip shows and the
        // shortcut bar hides.
        type(A, MA, VIRAMA, MA);
        assertEquals("అమ్మ", text());
        assertEquals(List.of("అమ్మ"), kb.suggestions);
        assertEquals(View.GONE, kb.shortcutBar.getVisibility());
        assertEquals(View.VISIBLE, kb.strip.getVisibility());
        type(32, '!');
        assertEquals("అమ్మ !", text());
        // Each delete removes one code point, not a whole cluster: "!", the space, then the final
        // మ.
        type(-5, -5, -5);
        assertEquals("అమ్", text());
        type(NA);
        assertEquals("అమ్న", text());
        // Two deletes take off న and then the virama.
        type(-5, -5);
        assertEquals("అమ", text());
    }

    @Test
    public void shiftModeAndSettingsKeys() {
        start();
        assertSame(kb.teluguKeyboard, kb.keyboardView.getKeyboard());
        // Shift switches to the shifted layout, and a second shift returns. -2 then toggles
        // symbols and back, with nothing typed.
        type(-1);
        assertSame(kb.shiftedKeyboard, kb.keyboardView.getKeyboard());
        assertEquals("అ", kb.shiftedKeyboard.getKeys().get(0).label.toString());
        type(-1, -2);
        assertSame(kb.symbolsKeyboard, kb.keyboardView.getKeyboard());
        assertEquals("1", kb.symbolsKeyboard.getKeys().get(0).label.toString());
        type(-2);
        assertSame(kb.teluguKeyboard, kb.keyboardView.getKeyboard());
        assertEquals("", text());
        type(-101);
        assertEquals(SETTINGActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private android.inputmethodservice.Keyboard.Key enterKey() {
        // The enter key is the one whose first code is 10; an AssertionError means the layout has
        // none.
        for (android.inputmethodservice.Keyboard.Key k : kb.teluguKeyboard.getKeys()) if (k.codes[0] == 10) return k;
        throw new AssertionError();
    }

    @Test
    public void enterFollowsTheEditorAction() {
        start(EditorInfo.IME_ACTION_SEND, InputType.TYPE_CLASS_TEXT);
        assertEquals("Send", enterKey().label.toString());
        // With a send action, enter performs the action and inserts no newline.
        type(A, 10);
        assertEquals(EditorInfo.IME_ACTION_SEND, editorAction);
        assertEquals("అ", text());

        editorAction = -1;
        // In a multi-line field the enter key shows an icon instead of a label, and inserts a
        // newline instead of performing the action.
        start(EditorInfo.IME_ACTION_GO, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertNull(enterKey().label);
        assertTrue(enterKey().icon != null);
        type(A, 10, MA);
        assertEquals(-1, editorAction);
        assertEquals("అ\nమ", text());
    }

    @Test
    public void pickedWordReplacesTypedOneWithSpaceWhenOn() {
        start();
        // The typed text comes first, followed by list words that start with it.
        type(NA);
        assertEquals("న", kb.suggestions.get(0));
        assertTrue(kb.suggestions.containsAll(List.of("నాన్న", "నేను", "నమస్కారం")));
        // Picking replaces the typed word. With insert-space on, a space follows and the
        // suggestions are cleared.
        kb.pickSuggestion(kb.suggestions.indexOf("నేను"));
        assertEquals("నేను ", text());
        assertTrue(kb.suggestions.isEmpty());
        settings.setInsertSpace(false);
        // With the space off, న plus the vowel sign is replaced by the word at index 1, నాన్న,
        // with nothing after it.
        type(NA, AA_SIGN);
        kb.pickSuggestion(1);
        assertEquals("నేను నాన్న", text());
    }

    @Test
    public void vibratesOnAKeyWhenOn() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        start();
        settings.setVibrate(false);
        type(A);
        assertFalse(shadowOf(vibrator).isVibrating());
        settings.setVibrate(true);
        type(A);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    /** Records the key clicks played. */
    @Implements(AudioManager.class)
    public static class ClickRecorder extends ShadowAudioManager {
        static final List<Integer> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effectType) {
            played.add(effectType);
        }
    }

    @Test
    @Config(shadows = ClickRecorder.class)
    public void keySoundPlaysTheStoredChoiceWhenOn() {
        ClickRecorder.played.clear();
        start();
        type(A);
        assertTrue(ClickRecorder.played.isEmpty());
        settings.setSoundKey(true);
        type(MA);
        // With key sound on and no stored sound, a key plays the standard key-press effect.
        assertEquals(List.of(AudioManager.FX_KEYPRESS_STANDARD), ClickRecorder.played);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Storing a raw sound id makes the next key create a MediaPlayer. No further effect is
        // recorded, so the count stays 1.
        app.getSharedPreferences(config.PrefKeys.prefsName, 0).edit().putInt("key_sound", R.raw.click).commit();
        type(NA);
        assertEquals(1, players.size());
        assertEquals(1, ClickRecorder.played.size());
    }

    @Test
    public void inputViewTakesTheThemeColours() {
        start();
        settings.setTheme("sky");
        // The theme is read on the next start, so only after this start are its colours on the
        // input view, the keys and the shortcut bar.
        start();
        assertEquals(0xFF279FD8, ((ColorDrawable) inputView.getBackground()).getColor());
        assertEquals(0xFF279FD8, ((ColorDrawable) kb.keyboardView.getBackground()).getColor());
        assertEquals(0xFF1C8FC6, ((ColorDrawable) kb.shortcutBar.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void heightIsTheStoredOneForTheOrientation() {
        start();
        // In the 640 px tall mdpi portrait window, the default height is 640 / 3, which truncates
        // to 213.
        assertEquals(640 / 3, kb.teluguKeyboard.getHeight());
        new KeyboardPrefs(app).setKbHeight(400);
        new KeyboardPrefs(app).setKbHeightLand(300);
        start();
        // A stored portrait height of 400 applies to every layout, and the first key becomes 100
        // px tall.
        assertEquals(400, kb.symbolsKeyboard.getHeight());
        assertEquals(100, kb.teluguKeyboard.getKeys().get(0).height);
        RuntimeEnvironment.setQualifiers("+land");
        // With "+land" added, the landscape value 300 is used.
        start();
        assertEquals(300, kb.teluguKeyboard.getHeight());
    }

    @Test
    public void voiceResultIsTypedAndKeysReturn() {
        start();
        type(NA);
        // The voice key puts the voice view in place of the keys; typed text stays.
        type(KeypadSoftKeyboard.KEYCODE_VOICE);
        assertSame(kb.voiceView, kb.keysFrame.getChildAt(0));
        Bundle partial = new Bundle();
        partial.putStringArrayList("com.google.android.voicesearch.UNSUPPORTED_PARTIAL_RESULTS", new ArrayList<>(List.of("నమ")));
        kb.voiceView.onPartialResults(partial);
        assertEquals("a partial result is not typed", "న", text());
        Bundle results = new Bundle();
        results.putStringArrayList("results_recognition", new ArrayList<>(List.of("నమస్కారం", "నమస్తే")));
        // Partial results are ignored. The first final result is typed after a space and the keys
        // return, with the typed word's suggestions dropped.
        kb.voiceView.onResults(results);
        assertEquals("న నమస్కారం", text());
        assertSame(kb.keyboardView, kb.keysFrame.getChildAt(0));
        // the typed word's suggestions are gone, so space replaces nothing
        type(32);
        assertEquals("న నమస్కారం ", text());
    }

    /** The height the view in place of the keys measures at in the 640 px window. */
    private int shownHeight() {
        // Measures at exactly 360 px wide and at most 640 px high, then reads the height of what
        // stands in place of the keys.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
        return kb.keysFrame.getChildAt(0).getMeasuredHeight();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void panelsAndVoiceTakeTheKeysHeight() {
        start();
        // The emoticon panel takes the keys' 213 px; a second tap closes it before voice gets the
        // same height.
        kb.shortcutBar.getChildAt(1).performClick();
        assertSame(kb.emoticons.getPopupView(), kb.keysFrame.getChildAt(0));
        assertEquals(640 / 3, shownHeight());
        kb.shortcutBar.getChildAt(1).performClick();
        type(KeypadSoftKeyboard.KEYCODE_VOICE);
        assertSame(kb.voiceView, kb.keysFrame.getChildAt(0));
        assertEquals(640 / 3, shownHeight());
    }

    @Test
    public void autoReplaceOnSpaceAndRevertOnNextDelete() {
        settings.setRevertWord(true);
        start();
        // With revert on, space replaces "నమ" with నమస్కారం and a space. The next delete restores
        // the typed "నమ", space included, and a further delete removes one letter.
        type(NA, MA, 32);
        assertEquals("నమస్కారం ", text());
        type(-5);
        assertEquals("నమ", text());
        type(-5);
        assertEquals("న", text());
        // a word of the list stays; without revert, delete removes the space
        type(-5, A, MA, VIRAMA, MA, 32);
        assertEquals("అమ్మ ", text());
        settings.setRevertWord(false);
        // With revert off, the delete after a replacement removes only the space.
        type(NA, MA, 32, -5);
        assertEquals("అమ్మ నమస్కారం", text());
        settings.setAutoReplace(false);
        // With auto replace off, "నమ" stays as typed before the space.
        type(32, NA, MA, 32);
        assertEquals("అమ్మ నమస్కారం నమ ", text());
    }

    @Test
    public void noSuggestionsNorReplacementWhenSmartPredictionIsOff() {
        // Written before start, so the keyboard reads it into the static suggestionsEnabled flag.
        SettingsManager.settingsPrefs.edit().putBoolean("smart_prediction", false).commit();
        start();
        assertFalse(KeypadSoftKeyboard.suggestionsEnabled);
        type(NA, MA);
        assertTrue(kb.suggestions.isEmpty());
        assertEquals(View.VISIBLE, kb.shortcutBar.getVisibility());
        type(32);
        assertEquals("నమ ", text());
    }

    private void touch(int action, float x) {
        // Every event has down time 0 and y fixed at 10. Drawing into a 60 × 60 bitmap after each
        // event runs the strip's draw step.
        kb.strip.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
        kb.strip.draw(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void stripScrollsWithoutPickingAndATapPicks() {
        start();
        type(NA);
        kb.strip.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        kb.strip.layout(0, 0, 60, 60);
        // A drag from x 50 to 10 scrolls the strip 40 px and picks nothing.
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_MOVE, 30);
        touch(MotionEvent.ACTION_MOVE, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals(40, kb.strip.getScrollX());
        assertEquals("న", text());
        // a tap on the first word picks it
        kb.strip.scrollTo(0, 0);
        // After scrolling back, a tap at x 5 lands on the first word, "న", which is committed with
        // a space.
        touch(MotionEvent.ACTION_DOWN, 5);
        touch(MotionEvent.ACTION_UP, 5);
        assertEquals("న ", text());
    }
}
