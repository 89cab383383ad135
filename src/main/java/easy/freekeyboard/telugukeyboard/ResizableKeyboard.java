/*
 * Keyboard built from an XML layout that reports a fixed total height and gives each row a quarter
 * of it. While the base class parses the layout it calls createKeyFromXml for every key. That
 * method wraps each key in ShiftAwareKey and remembers the enter, delete, space, mode, settings
 * and shift keys. The set methods then swap icons or labels on those remembered keys.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class ResizableKeyboard extends Keyboard {

    /**
     * Cancel keys test a touch 10 pixels above where it lands, moving the hit area down: on a key
     * spanning y 100–199, a touch at 205 is checked as 195 and counts.
     */
    static class ShiftAwareKey extends Keyboard.Key {
        public ShiftAwareKey(Resources res, Keyboard.Row parent, int x, int y, android.content.res.XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        @Override
        public boolean isInside(int x, int y) {
            if (codes[0] == Keyboard.KEYCODE_CANCEL) {
                y -= 10;
            }
            return super.isInside(x, y);
        }
    }

    /**
     * These fields have no initializers, so the values createKeyFromXml sets during the super
     * constructor survive; an initializer would reset them afterwards.
     */
    private Key enterKey;
    private Key shiftKey;

    private Drawable enterIcon;
    private Key deleteKey;
    private Key spaceKey;

    private Key modeKey;
    private Key settingsKey;

    private Key modeKeyAlt;
    private Key settingsKeyAlt;

    int totalHeight;
    int keyHeight;
    int rowOffset;
    int rowGap;

    private Context context;

    public ResizableKeyboard(Context context, int layoutTemplateResId, int height) {
        super(context, layoutTemplateResId);
        this.context=context;
        totalHeight=height;
        rowGap=0;

        // The field is assigned first because setKeyHeight spaces rows by the field, not its
        // argument; a height of 800 gives 200 per row.
        setKeyHeight(keyHeight = totalHeight/4);

        getNearestKeys(0, 0);
    }

    void setDeleteIcon(Drawable icon) {
        if (deleteKey != null) {
            deleteKey.icon = icon;
        }
    }

    void setShiftIcon(Drawable icon) {
        if (shiftKey != null) {
            shiftKey.icon = icon;
        }
    }

    void setEnterLabel(Resources res, int enterKeyType) {
        if (enterKey != null) {
            // The no-enter-action flag stays in the masked value, so GO plus that flag matches no
            // action case and falls to the default.
            switch (enterKeyType & (EditorInfo.IME_MASK_ACTION|EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = res.getText(StringIds.labelGo);
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = res.getText(StringIds.labelNext);
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    // search leaves the enter key unchanged
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = res.getText(StringIds.labelSend);
                    break;
                // Restores the icon saved by setEnterIcon, null before that call; the search case
                // keeps whatever an earlier call set.
                default:
                    enterKey.icon = enterIcon;
                    enterKey.label = null;
                    break;
            }
        }
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = new ShiftAwareKey(res, parent, x, y, parser);
        // Codes 10 and 32 are the newline and space characters; when several keys share a code,
        // the last one parsed is kept.
        switch (key.codes[0]) {
            case 10:
                enterKey = key;
                break;
            case Keyboard.KEYCODE_DELETE:
                deleteKey = key;
                break;
            case 32:
                spaceKey=key;
                break;

            case Keyboard.KEYCODE_MODE_CHANGE:
                modeKey=key;
                // Built from the same XML attributes but not returned, so it is not in the
                // keyboard's key list.
                modeKeyAlt=new ShiftAwareKey(res, parent, x, y, parser);
                break;
            case -101: // settings key
                settingsKey=key;
                settingsKeyAlt=new ShiftAwareKey(res, parent, x, y, parser);
                break;

            case Keyboard.KEYCODE_SHIFT:
                shiftKey = key;
                break;
        }

        return key;
    }

    void setSettingsIcon(Drawable drawable) {
        if (settingsKey != null) {
            settingsKey.icon = drawable;
        }
    }

    void setEnterIcon(Drawable icon) {
        enterIcon=icon;
        if (enterKey != null) {
            enterKey.icon = icon;
        }
    }

    void setSpaceIcon(Drawable icon) {
        if (spaceKey != null) {
            spaceKey.icon = icon;
        }
    }

    void setModeIcon(Drawable icon) {
        if (modeKey != null) {
            modeKey.icon = icon;
        }
    }

    //for intercepting resize calls
    @Override
    public int getHeight() {
        return totalHeight;
    }

    @Override
    public void setKeyHeight(int keyHeight) {
        // First-row keys (y 0) stay put; each time a key's original y passes the last row's,
        // rowOffset grows by the keyHeight field plus rowGap. Rows at 0, 60 and 120 with keyHeight
        // 200 move to 0, 200 and 400; rowOffset is never reset.
        int lastRowY=0;

        for (Key key : getKeys()) {
            key.height=keyHeight;

            if (key.y != 0) {
                if (key.y - lastRowY > 0) {
                    rowOffset += this.keyHeight + rowGap;
                    lastRowY = key.y;
                }

                key.y = rowOffset;
            }
        }

        super.setKeyHeight(keyHeight);
    }
}
