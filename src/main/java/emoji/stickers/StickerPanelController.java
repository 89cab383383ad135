/*
 * Owns one StickerPopup anchored to a given view and forwards calls to it. setRecentOnly stores
 * the flag and then rebuilds the popup through refresh, while loadStickers and buildTabs pass
 * straight through to merge new sticker groups or rebuild all tabs. The input connection is only
 * stored.
 */
package emoji.stickers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;

public class StickerPanelController {

    StickerPopup    popup;
    Context context;
    InputConnection inputConnection;
    View anchor;
    boolean recentOnly = false;
    public StickerPanelController(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        // The popup is built with recentOnly false, the field's default.
        popup = new StickerPopup(anchor, this.context, recentOnly);
    }

    private void refreshPopup() {
        popup.refresh(this.recentOnly);
    }

    public View getContentView() {
        return this.popup.getPopupView();
    }

    public void setupListeners() {
        popup.setSelectionListener(new EmojiPage.SelectionListener() {
        });

        popup.setPopupListener(new StickerPopup.PopupListener() {
        });
    }

    public void loadStickers() {
        popup.addStickerGroups();
    }
    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setRecentOnly(boolean recentOnly) {
        this.recentOnly = recentOnly;
        refreshPopup();
    }
    public void buildTabs() {
        popup.buildTabs();
    }
}
