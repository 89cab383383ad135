/*
 * A small modal dialog with a title, a message and up to two buttons, built from the
 * message_dialog layout. The text setters fill the views and return the dialog for chaining. show
 * sets the negative button's visibility from whether setNegativeText ran since the last show, and
 * then resets that flag. Clicks go only to the listener; nothing here dismisses the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import easy.freekeyboard.telugukeyboard.R;

/**
 * A titled message with up to two buttons; the negative one shows only when it was given a text
 * for this showing.
 * Setters return the dialog so calls chain; the listener hears which button was pressed.
 */
public class MessageDialog extends Dialog {
    public interface ButtonListener {
        void onPositiveClick();
        void onNegativeClick();
    }

    private final TextView title, message;
    private final Button positive, negative;
    private ButtonListener listener;
    /**
     * Set by setNegativeText and cleared by show, so every showing must set the negative text
     * again or the button stays hidden.
     */
    private boolean negativeGiven;

    public MessageDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_dialog);
        // Back presses and outside taps leave the dialog open.
        setCancelable(false);
        title = findViewById(R.id.messageTitle);
        message = findViewById(R.id.messageText);
        positive = findViewById(R.id.messagePositive);
        negative = findViewById(R.id.messageNegative);
        // Clicks made before a listener is set do nothing.
        positive.setOnClickListener(v -> { if (listener != null) listener.onPositiveClick(); });
        negative.setOnClickListener(v -> { if (listener != null) listener.onNegativeClick(); });
    }

    public MessageDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public MessageDialog setMessageText(String text) {
        message.setText(text);
        return this;
    }

    public MessageDialog setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    public MessageDialog setNegativeText(String text) {
        negative.setText(text);
        negativeGiven = true;
        return this;
    }

    @Override
    public void show() {
        // GONE removes the button from the layout, so it leaves no blank gap.
        negative.setVisibility(negativeGiven ? View.VISIBLE : View.GONE);
        negativeGiven = false;
        super.show();
    }

    public MessageDialog setButtonListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }
}
