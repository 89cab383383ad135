package easy.freekeyboard.telugukeyboard;

import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test: starts the keyboard over a text field under Robolectric, types the keys given to it
 * (labels of the shown layout, else codes; other text is typed letter by letter) and prints the
 * field and the strip's words. README: mvn -q test-compile exec:exec@type -Dkeys="..."
 */
@RunWith(RobolectricTestRunner.class)
public class TypeKeys {
    /**
     * Keys reach the test through a system property because JUnitCore builds the test instance
     * itself. The exit code is 0 only on success.
     */
    public static void main(String[] args) {
        System.setProperty("typekeys", String.join(" ", args));
        Result result = new JUnitCore().run(TypeKeys.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void type() {
        KeypadSoftKeyboard kb = Robolectric.buildService(KeypadSoftKeyboard.class).create().get();
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        // Points the service at a connection to field, so committed text lands there.
        ReflectionHelpers.setField(kb, "mStartedInputConnection", field.onCreateInputConnection(info));
        ReflectionHelpers.setField(kb, "mInputEditorInfo", info);
        kb.onCreateInputView();
        kb.onStartInputView(info, false);
        // An empty key list splits into one empty token, which is skipped below.
        for (String key : System.getProperty("typekeys", "").trim().split("\\s+")) {
            if (key.isEmpty()) continue;
            Integer code = null;
            // The loop never breaks, so the last key with this label wins.
            for (Keyboard.Key k : kb.keyboardView.getKeyboard().getKeys()) {
                if (k.label != null && key.contentEquals(k.label)) code = k.codes[0];
            }
            // A number that is no label is sent as a raw code, so "-5" sends -5. A label that
            // looks like a number wins over this.
            if (code == null && key.matches("-?\\d+")) code = Integer.parseInt(key);
            // Otherwise each code point of the token is sent as its own key.
            if (code != null) kb.onKey(code, null);
            else key.codePoints().forEach(c -> kb.onKey(c, null));
        }
        System.out.println("field: " + field.getText());
        System.out.println("strip: " + kb.suggestions);
    }
}
