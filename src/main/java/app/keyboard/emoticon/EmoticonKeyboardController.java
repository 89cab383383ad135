/*
 * Connects the emoticon popup to the editor: emoticon clicks from the popup are committed as text
 * into the current InputConnection, and keyboard visibility changes rebuild the popup through
 * refresh.
 */
package app.keyboard.emoticon;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;

public class EmoticonKeyboardController {

    Context context;
    View view;
    InputConnection inputConnection;
    EmoticonPopupPanel panel;
    boolean keyboardVisible = false;

    public EmoticonKeyboardController(Context context, View view) {
        this.context = context;
        this.view = view;
        // The initial keyboardVisible value, false, is passed as the popup's recentEnabled
        // argument.
        this.panel = new EmoticonPopupPanel(view, context, keyboardVisible);
    }

    private void refreshPopup() {
        this.panel.refresh(keyboardVisible);
    }

    public View getPopupView() {
        return this.panel.getPanelView();
    }

    public void bindListeners() {

        this.panel.setEmoticonListener(new EmoticonPanel.OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(String value) {
                // Clicks that arrive before setInputConnection, or that carry a null value, are
                // dropped; a newCursorPosition of 1 places the cursor after the inserted text.
                if (inputConnection != null && value != null) {
                    inputConnection.commitText(value, 1);
                }
            }
        });

        panel.setController(new EmoticonPopupPanel.PanelCallbacks() {
        });
    }

    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;
    }

    public void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
        refreshPopup();
    }
}
