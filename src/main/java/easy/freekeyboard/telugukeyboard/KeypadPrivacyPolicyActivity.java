package easy.freekeyboard.telugukeyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy text (string resource privacy_policy).
 */
public class KeypadPrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout alone shows the text; nothing is loaded or set here.
        setContentView(R.layout.privacy_policy);
    }
}
