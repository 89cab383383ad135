/*
 * TextView that loads the HelveticaNeue-Thin font from the app's assets when constructed and
 * applies it, except in the layout editor preview.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class KeypadSettingsTextView extends TextView {
        public KeypadSettingsTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            applyCustomFont();
        }
        private void applyCustomFont() {
            // Skip the custom font inside the layout editor
            if(!isInEditMode()) {
                // A fresh Typeface is created from the asset for every instance of this view.
                Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeue-Thin.otf");
                setTypeface(customFont);
            }
        }
}
