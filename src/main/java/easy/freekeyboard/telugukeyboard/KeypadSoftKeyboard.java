/*
 * Serves as the system input method. It builds a view with a suggestion row above a frame that
 * holds either the key grid or a panel put in its place, and it turns key presses into text sent
 * through the current InputConnection. Letters build a composing word, and each change refreshes
 * suggestions from the word list read from assets at creation. Space may swap an unknown word for
 * its first suggestion, and a delete pressed right after undoes that swap. The theme and height
 * used to build the view are remembered, so onStartInputView rebuilds the view when either
 * changes.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import app.fenmenex.EmojiCategories;
import app.fenmenex.EmojiKeyboard;
import app.keyboard.emoticon.EmoticonKeyboardController;
import config.PrefKeys;
import emoji.stickers.StickerPanelController;
import sound.SoundAdapter;

/**
 * The input method: Telugu, shifted Telugu and symbol keys, the suggestion strip with its shortcut
 * bar, and the voice panel, themed and sized from the stored settings.
 */
public class KeypadSoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /** The running keyboard, for the panels that type into it. */
    public static InputMethodService instance;
    /** Smart prediction: when off, the strip shows no words. */
    public static boolean suggestionsEnabled = true;

    /** The mic key's code (opens the voice panel). */
    static final int KEYCODE_VOICE = -102;

    /**
     * Read at each input start and on every key, so changes made on the settings screen apply
     * without restarting the service.
     */
    SettingsManager settings;
    KeyboardView keyboardView;
    /**
     * Built again with each input view; shift and mode-change switch between them, and each input
     * start goes back to the Telugu one.
     */
    ResizableKeyboard teluguKeyboard, shiftedKeyboard, symbolsKeyboard;
    SuggestionStripView strip;
    LinearLayout shortcutBar;
    /**
     * Holds one child at a time, the key view or a panel, as placed by showPanel.
     */
    FrameLayout keysFrame;
    VoiceInputView voiceView;
    /** The panels (emoji art, emoticons, stickers) and which one shows in place of the keys (-1: none). */
    EmojiKeyboard emojiArt;
    EmoticonKeyboardController emoticons;
    StickerPanelController stickers;
    int openPanel = -1;
    /**
     * Dictionary lines from assets, in file order; suggestions keep this order, and whether a word
     * is listed here decides auto-replace.
     */
    final List<String> words = new ArrayList<>();
    /**
     * Rebuilt by updateSuggestions; index 0 is the typed word itself, so index 1 is the first
     * dictionary match.
     */
    List<String> suggestions = new ArrayList<>();
    /**
     * The word being typed, shown in the editor as composing text until it is committed.
     */
    private final StringBuilder composing = new StringBuilder();
    /**
     * Set only by an auto-replace on space and cleared by the next key of any kind, so only a
     * delete pressed right after can undo the swap.
     */
    private String revertTyped, revertReplacement;
    /** The theme and height the input view was built with; a change rebuilds it on the next start. */
    private String builtTheme;
    private int builtHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = SettingsManager.getInstance(this);
        // Trimmed, non-blank lines become words; if opening or reading fails, the lines already
        // read stay and the error is only printed.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("words.txt"), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) words.add(line.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keyboard height in pixels: the stored one for the orientation, else the settings screen's base. */
    int keyboardHeight() {
        // A stored height of -1 means none is set. Example: a portrait screen 2400 px tall with no
        // stored height gives 800 px, while landscape falls back to half the screen height.
        KeyboardPrefs prefs = new KeyboardPrefs(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return prefs.getKbHeightLand() != -1 ? prefs.getKbHeightLand() : dm.heightPixels / 2;
        }
        return prefs.getKbHeight() != -1 ? prefs.getKbHeight() : dm.heightPixels / 3;
    }

    /**
     * All three layouts get the same icons for their special keys.
     */
    private ResizableKeyboard makeKeyboard(int xml, int height) {
        ResizableKeyboard kb = new ResizableKeyboard(this, xml, height);
        kb.setDeleteIcon(getResources().getDrawable(R.drawable.key_delete));
        kb.setShiftIcon(getResources().getDrawable(R.drawable.key_shift));
        kb.setEnterIcon(getResources().getDrawable(R.drawable.key_enter));
        kb.setSpaceIcon(getResources().getDrawable(R.drawable.key_space));
        kb.setSettingsIcon(getResources().getDrawable(R.drawable.key_settings));
        return kb;
    }

    @Override
    public View onCreateInputView() {
        // Recorded here so onStartInputView can tell later whether the theme or the height
        // changed.
        int height = keyboardHeight();
        builtTheme = settings.getTheme();
        builtHeight = height;
        teluguKeyboard = makeKeyboard(R.xml.telugu, height);
        shiftedKeyboard = makeKeyboard(R.xml.telugu_shift, height);
        symbolsKeyboard = makeKeyboard(R.xml.symbols, height);
        ThemeSettings theme = settings.getThemeSettings();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The theme values are hex colour digits without the '#'; Color.parseColor throws on
        // anything it cannot parse.
        root.setBackgroundColor(Color.parseColor("#" + theme.getName()));
        // The strip and the shortcut bar sit stacked in one frame; setSuggestionBarVisible shows
        // one of them and hides the other.
        FrameLayout topRow = new FrameLayout(this);
        strip = new SuggestionStripView(this);
        strip.setService(this);
        topRow.addView(strip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        shortcutBar = new LinearLayout(this);
        shortcutBar.setBackgroundColor(Color.parseColor("#" + theme.getTitle()));
        int[] icons = {ResourceIds.shortcutIconFirst, ResourceIds.shortcutIconSecond, ResourceIds.shortcutIconThird};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(icons[i]);
            // Copied to a final local so each listener keeps its own index.
            final int which = i;
            icon.setOnClickListener(v -> openShortcut(which));
            // Equal weights split the bar into three, at the strip's item height.
            shortcutBar.addView(icon, new LinearLayout.LayoutParams(0, strip.minItemHeight, 1));
        }
        topRow.addView(shortcutBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        root.addView(topRow);

        keysFrame = new FrameLayout(this);
        // Sized to the chosen keyboard height, which panels other than the keys also take in
        // showPanel.
        keysFrame.setMinimumHeight(height);
        keyboardView = new KeyboardView(this, null);
        keyboardView.setBackgroundColor(Color.parseColor("#" + theme.getName()));
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setKeyboard(teluguKeyboard);
        keysFrame.addView(keyboardView);
        root.addView(keysFrame);

        voiceView = new VoiceInputView(this, null);
        // Recognised speech ends any word in progress and is committed as plain text, and then the
        // keys come back.
        voiceView.setSpeechToTextListner(text -> {
            commitTyped();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) ic.commitText(text, 1);
            updateSuggestions();
            showPanel(keyboardView);
        });
        // Starts with the shortcut bar showing, because nothing has been typed yet.
        setSuggestionBarVisible(Boolean.TRUE);
        return root;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Each new field starts with no word in progress and nothing to undo.
        composing.setLength(0);
        revertTyped = null;
        suggestionsEnabled = settings.isSmartPrediction();
        // Null until the first input view is built, and before that there is no view to reset.
        if (keyboardView == null) return;
        closePanel();
        // A theme or height changed in settings since the view was built causes a full rebuild,
        // which records both values again.
        if (!settings.getTheme().equals(builtTheme) || keyboardHeight() != builtHeight) {
            setInputView(onCreateInputView());
        }
        // Always returns to the plain Telugu keys, whatever was showing when the last field
        // closed.
        showPanel(keyboardView);
        keyboardView.setKeyboard(teluguKeyboard);
        for (ResizableKeyboard kb : new ResizableKeyboard[]{teluguKeyboard, shiftedKeyboard, symbolsKeyboard}) {
            // The enter key's label follows the field's imeOptions on all three layouts, so
            // switching layouts keeps it.
            kb.setEnterLabel(getResources(), info.imeOptions);
        }
        updateSuggestions();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        closePanel();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Forgets the word in progress so it isn't carried into the next field.
        composing.setLength(0);
    }

    /** Puts a view (the keys, the voice panel, or a later panel) in place of the keys, at the keys' height. */
    void showPanel(View panel) {
        // A panel already in the frame is left as it is, so repeated calls cost nothing.
        if (panel.getParent() != keysFrame) {
            keysFrame.removeAllViews();
            // A view can have only one parent, so it is first taken from any other parent;
            // otherwise addView would throw.
            if (panel.getParent() != null) ((ViewGroup) panel.getParent()).removeView(panel);
            // The keys fill the frame, and any other panel takes the height the view was built
            // with.
            keysFrame.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    panel == keyboardView ? FrameLayout.LayoutParams.MATCH_PARENT : builtHeight));
        }
    }

    /**
     * Shortcut bar icons: 0 emoji art, 1 emoticons, 2 stickers. Each opens its panel in place of
     * the keys; tapping the open panel's icon again goes back to the keys.
     */
    void openShortcut(int which) {
        // Checked before closePanel, because closePanel resets openPanel to -1.
        boolean same = openPanel == which;
        closePanel();
        // A word in progress is committed first, so text from the panel lands after it.
        commitTyped();
        if (same) return;
        View panel;
        if (which == 0) {
            // Each panel is made once, on first use, and then reused with the current input
            // connection.
            if (emojiArt == null) {
                new EmojiCategories();
                emojiArt = new EmojiKeyboard(this, keysFrame);
                emojiArt.setupListeners();
            }
            emojiArt.setInputConnection(getCurrentInputConnection());
            panel = emojiArt.getRootView();
            // The panel's backspace deletes through onKey, so it also gives key feedback and can
            // undo an auto-replace.
            panel.findViewById(ViewIds.backspaceButton).setOnClickListener(v -> onKey(Keyboard.KEYCODE_DELETE, null));
        } else if (which == 1) {
            if (emoticons == null) {
                emoticons = new EmoticonKeyboardController(this, keysFrame);
                emoticons.bindListeners();
            }
            emoticons.setInputConnection(getCurrentInputConnection());
            panel = emoticons.getPopupView();
            panel.findViewById(ViewIds.emoticonCloseButton).setOnClickListener(v -> closePanel());
        } else {
            if (stickers == null) {
                // Here the sticker packs are read from disk only before the first sticker panel is
                // made, while loadStickers runs on every opening.
                DensityUtils.readStickerGroups(this);
                stickers = new StickerPanelController(this, keysFrame);
                stickers.setupListeners();
            }
            stickers.loadStickers();
            stickers.setInputConnection(getCurrentInputConnection());
            panel = stickers.getContentView();
        }
        openPanel = which;
        showPanel(panel);
    }

    /** Back to the keys: the open panel is rebuilt for next time, which saves its recents. */
    void closePanel() {
        if (openPanel == 0) emojiArt.setEnabled(false);
        else if (openPanel == 1) emoticons.setKeyboardVisible(false);
        else if (openPanel == 2) stickers.setRecentOnly(false);
        // The keys are put back only when a panel was open and the key view exists.
        if (openPanel >= 0 && keyboardView != null) showPanel(keyboardView);
        openPanel = -1;
    }

    /** Shares the sticker last tapped (DensityUtils.selectedSticker) into the app being typed in. */
    public void shareToRecentApp() {
        File file = new File(DensityUtils.selectedSticker);
        Intent share = new Intent(Intent.ACTION_SEND);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // Falls back to a generic image type when the file name gives no type.
        share.setType(type != null ? type : "image/*");
        // The FileProvider authority is the package name plus '.stickers' and must match the
        // provider the app declares; the read grant lets the receiving app open the URI.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".stickers", file));
        // NEW_TASK is required because a service, not an activity, starts the share.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        EditorInfo editor = getCurrentInputEditorInfo();
        // Aimed at the app that owns the field being typed in; when there is no editor info, any
        // app may take the share.
        if (editor != null) share.setPackage(editor.packageName);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "This app can't receive stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /** TRUE shows the shortcut bar in place of the strip (the strip has no words). */
    public void setSuggestionBarVisible(Boolean visible) {
        // Does nothing before the input view exists.
        if (shortcutBar == null) return;
        shortcutBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        strip.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /** Puts the picked word in place of the typed one, with a space after it when that is on. */
    public void pickSuggestion(int index) {
        // Picks outside the list are ignored.
        if (index < 0 || index >= suggestions.size()) return;
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // commitText replaces the composing word in the editor with the picked one.
            ic.commitText(suggestions.get(index) + (settings.isInsertSpace() ? " " : ""), 1);
        }
        composing.setLength(0);
        // A picked word cannot be undone with delete.
        revertTyped = null;
        updateSuggestions();
    }

    void updateSuggestions() {
        suggestions = new ArrayList<>();
        String typed = composing.toString();
        // With prediction off or no word in progress, the list stays empty.
        if (suggestionsEnabled && typed.length() > 0) {
            // The typed word comes first, then the dictionary words that start with it, in file
            // order, up to 32 entries in all. Example: typed 'ka' with words 'kala', 'ka', 'kavi'
            // gives ['ka', 'kala', 'kavi'].
            suggestions.add(typed);
            for (String w : words) {
                if (w.startsWith(typed) && !w.equals(typed) && suggestions.size() < 32) suggestions.add(w);
            }
        }
        // The suggestions are kept even before the strip exists, because the auto-replace on space
        // reads them.
        if (strip == null) return;
        // The last argument tells the strip whether the typed word is itself in the dictionary.
        strip.setSuggestions(suggestions, false, words.contains(typed));
        // An empty list brings the shortcut bar back.
        if (suggestions.isEmpty()) setSuggestionBarVisible(Boolean.TRUE);
    }

    private void commitTyped() {
        InputConnection ic = getCurrentInputConnection();
        // commitText ends the composing region, so the word becomes plain text in the editor.
        if (composing.length() > 0 && ic != null) ic.commitText(composing, 1);
        composing.setLength(0);
    }

    private void keyFeedback() {
        // Vibrates for 20 ms when vibration is enabled.
        if (settings.isVibrate()) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
        }
        if (settings.isSoundKey()) {
            // The chosen sound comes from the app's preferences file, with 0 as the default.
            SoundAdapter.play(this, getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE).getInt(SoundAdapter.KEY_SOUND, 0));
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        keyFeedback();
        InputConnection ic = getCurrentInputConnection();
        // With no field connected, the key is dropped after its feedback has played.
        if (ic == null) return;
        // The undo state is taken and cleared up front, so every key except a delete pressed right
        // after a space forgets it.
        String typed = revertTyped;
        revertTyped = null;
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Deleting inside a word trims the composing text; otherwise an undo restores the
                // typed word; otherwise one character before the cursor is removed.
                if (composing.length() > 0) {
                    composing.setLength(composing.length() - 1);
                    ic.setComposingText(composing, 1);
                } else if (typed != null && settings.isRevertWord()) {
                    // Removes the replacement and the space committed after it. Example: 'ab'
                    // replaced by 'abc' deletes 4 characters, and then 'ab' is composing again.
                    ic.deleteSurroundingText(revertReplacement.length() + 1, 0);
                    composing.append(typed);
                    ic.setComposingText(composing, 1);
                } else {
                    ic.deleteSurroundingText(1, 0);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Shift toggles between plain and shifted Telugu; from the symbols layout it goes
                // to plain Telugu.
                keyboardView.setKeyboard(keyboardView.getKeyboard() == teluguKeyboard ? shiftedKeyboard : teluguKeyboard);
                // These keys return early, so the word and the suggestions stay as they are.
                return;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Mode change toggles symbols against plain Telugu; from shifted Telugu it goes to
                // symbols.
                keyboardView.setKeyboard(keyboardView.getKeyboard() == symbolsKeyboard ? teluguKeyboard : symbolsKeyboard);
                return;
            // -101 is the settings key; NEW_TASK is needed because a service starts the activity.
            case -101:
                startActivity(new Intent(this, SETTINGActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            case KEYCODE_VOICE:
                // The voice panel takes the keys' place, and its speech listener brings the keys
                // back.
                showPanel(voiceView);
                return;
            // Enter (code 10) runs the field's own editor action when it has one, and otherwise
            // commits a newline.
            case 10:
                commitTyped();
                if (!sendDefaultEditorAction(true)) ic.commitText("\n", 1);
                break;
            case 32:
                String word = composing.toString();
                // Auto-replace needs a typed word with at least one dictionary match and the typed
                // word itself not in the dictionary; suggestions.get(1) is the first match.
                if (settings.isAutoReplace() && suggestions.size() > 1 && !words.contains(word)) {
                    revertTyped = word;
                    revertReplacement = suggestions.get(1);
                    ic.commitText(revertReplacement, 1);
                    composing.setLength(0);
                }
                // After a replace the composing text is empty, so this commits something only when
                // no replace happened.
                commitTyped();
                ic.commitText(" ", 1);
                break;
            default:
                // Letters, digits and combining marks such as Telugu vowel signs extend the word;
                // anything else ends the word and is sent on its own. appendCodePoint and toChars
                // keep code points above U+FFFF whole.
                int type = Character.getType(primaryCode);
                if (Character.isLetterOrDigit(primaryCode) || type == Character.NON_SPACING_MARK
                        || type == Character.COMBINING_SPACING_MARK) {
                    composing.appendCodePoint(primaryCode);
                    ic.setComposingText(composing, 1);
                } else {
                    commitTyped();
                    ic.commitText(new String(Character.toChars(primaryCode)), 1);
                }
        }
        updateSuggestions();
    }

    @Override
    public void onText(CharSequence text) {
        // Text from a multi-character key ends the word first so the two don't merge.
        commitTyped();
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) ic.commitText(text, 1);
        updateSuggestions();
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void onDestroy() {
        // Cleared only while it still points at this service, so a newer instance isn't lost.
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
