/*
 * Wraps an EmojiPopup for an input method. Each emoji tapped in the popup goes into the current
 * InputConnection as committed text, and the popup is rebuilt whenever the enabled flag changes.
 * setupListeners must run for taps to reach the connection, and setInputConnection supplies the
 * target.
 */
package app.fenmenex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;

public class EmojiKeyboard {
    View view;
    EmojiPopup popup;
    InputConnection inputConnection;
    Context context;
    boolean enabled = false;

    public EmojiKeyboard(Context context, View view) {
        this.context = context;
        this.view = view;
        popup = new EmojiPopup(view, context, enabled);
    }

    private void refreshPopup() {
        popup.rebuild(enabled);
    }

    public View getRootView() {
        return popup.getRootView();
    }

    public void setupListeners() {

        popup.setEmojiListener(new EmojiPage.OnEmojiClickListener() {
            @Override
            public void onEmojiSelected(String emojiString) {
                // Taps that arrive before setInputConnection, or after it was set to null, are
                // dropped. The 1 puts the cursor after the inserted emoji.
                if (inputConnection != null && emojiString != null)
                    inputConnection.commitText(emojiString, 1);
            }
        });

        popup.setTabPage(new EmojiPopup.CloseListener() {
        });

    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refreshPopup();
    }

}
