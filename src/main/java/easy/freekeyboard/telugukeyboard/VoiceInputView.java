/*
 * Voice input panel for the keyboard: it inflates its own layout into itself and drives an Android
 * SpeechRecognizer set to te_IN with partial results on. Checking the mic toggle starts listening
 * and unchecking it stops. The recognizer's callbacks then move the progress bar, set the status
 * text, and uncheck the toggle when speech ends or fails. The first final match is handed, with a
 * leading space, to the listener given through setSpeechToTextListner.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class VoiceInputView extends  RelativeLayout
        implements RecognitionListener{
    /**
     * Receives recognized text; it must be set before the first result arrives, since onResults
     * calls it without a null check.
     */
    private OnItemPickedListener speechListener;
    public View rootView;
    public RelativeLayout contentLayout;
    private String logTag = "VoiceRecognitionActivity";
    private String tapToWriteHint = "Tap to write";
    private String tapToSpeakHint = "Tap to speak";
    private TextView statusText;
    private SpeechRecognizer speechRecognizer = null;
    private Intent recognizerIntent;
    private ProgressBar progressBar;
    private ToggleButton micToggle;
    private SharedPreferences prefs;

    /**
     * Maps a SpeechRecognizer error code to a short message; any code not listed gets the generic
     * retry text.
     */
    public static String errorMessageFor(int index) {
        String message;
        switch (index) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = "Network timeout";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                message = "Network error";
                break;
            case SpeechRecognizer.ERROR_AUDIO:
                message = "Audio recording error";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                message = "error from server";
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                message = "Client side error";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = "No speech input";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                message = "No match";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = "RecognitionService busy";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = "Insufficient permissions";
                break;
            default:
                message = "Didn't understand, please try again.";
                break;
        }
        return message;
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.i(this.logTag, "onBeginningOfSpeech");
        // From here the bar shows loudness: it turns determinate with range 0 to 10 for the values
        // from onRmsChanged.
        this.progressBar.setIndeterminate(false);
        this.progressBar.setMax(10);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.i(this.logTag, "onBufferReceived: " + buffer);
    }

    @Override
    public void onEndOfSpeech() {
        Log.i(this.logTag, "onEndOfSpeech");
        this.progressBar.setIndeterminate(true);
        // Unchecking the toggle runs MicToggleListener, which hides the bar, restores the hint and
        // calls stopListening.
        this.micToggle.setChecked(false);
    }

    @Override
    public void onError(int errorCode) {
        String errorMessage = errorMessageFor(errorCode);
        Log.d(this.logTag, "FAILED " + errorMessage);
        // The message reaches the log, but the status text ends on the tap-to-speak hint set two
        // lines below.
        this.statusText.setText(errorMessage);
        this.micToggle.setChecked(false);
        this.statusText.setText(this.tapToSpeakHint);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.i(this.logTag, "onEvent");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.i(this.logTag, "onPartialResults");
        // Shows the first partial match; when no list is found under this key, the status falls
        // back to the tap-to-speak hint.
        ArrayList<String> matches = partialResults.getStringArrayList("com.google.android.voicesearch.UNSUPPORTED_PARTIAL_RESULTS");
        if (matches != null) {
            // Only shown: the same words come again in onResults, which sends them.
            this.statusText.setText(matches.get(0));
            return;
        }
        this.statusText.setText(this.tapToSpeakHint);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.i(this.logTag, "onReadyForSpeech");
    }

    @Override
    public void onResults(Bundle results) {
        Log.i(this.logTag, "onResults");
        ArrayList<String> voiceResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (voiceResults != null) {
            // Only the first match is sent, prefixed with a space so it does not run into the text
            // before it; a result X arrives as " X".
            this.speechListener.onItemPicked(" " + voiceResults.get(0));
        }
        this.statusText.setText(this.tapToSpeakHint);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The dB value is truncated to an int, so 6.8 becomes 6; ProgressBar clamps values outside
        // 0 to 10.
        this.progressBar.setProgress((int) rmsdB);
    }

    public VoiceInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the parent attaches the layout to it and returns this view,
        // so rootView is this view itself.
        this.rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.voiceInput, this);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.contentLayout = (RelativeLayout) this.rootView.findViewById(ViewIds.voiceContentLayout);
        this.statusText = (TextView) this.rootView.findViewById(ViewIds.voiceStatusText);
        this.progressBar = (ProgressBar) this.rootView.findViewById(ViewIds.voiceProgressBar);
        this.micToggle = (ToggleButton) this.rootView.findViewById(ViewIds.voiceMicToggle);
            this.rootView.setBackgroundColor(getResources().getColor(ColorIds.voiceBackground));

        // Hidden until the mic toggle is checked.
        this.progressBar.setVisibility(View.INVISIBLE);
        // One recognizer per view, with this view as the listener for every callback above.
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        this.speechRecognizer.setRecognitionListener(this);
        this.statusText.setText(this.tapToSpeakHint);
        this.recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "te_IN");
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // Partial results are requested, so onPartialResults may show text before onResults
        // sends it.
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);





        this.micToggle.setOnCheckedChangeListener(new MicToggleListener());
    }

    public void setSpeechToTextListner(OnItemPickedListener listner) {
        this.speechListener = listner;
    }

    /**
     * The toggle state drives the recognizer: checked starts a session, unchecked ends it.
     */
    class MicToggleListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                VoiceInputView.this.progressBar.setVisibility(View.VISIBLE);
                VoiceInputView.this.progressBar.setIndeterminate(true);
                // startListening runs before the hint changes; the recognizer callbacks then take
                // over the bar and the status text.
                VoiceInputView.this.speechRecognizer.startListening(VoiceInputView.this.recognizerIntent);
                VoiceInputView.this.statusText.setText(VoiceInputView.this.tapToWriteHint);
                return;
            }
            VoiceInputView.this.statusText.setText(VoiceInputView.this.tapToSpeakHint);
            VoiceInputView.this.progressBar.setIndeterminate(false);
            VoiceInputView.this.progressBar.setVisibility(View.INVISIBLE);
            // Also reached when onEndOfSpeech or onError unchecks the toggle, so those paths stop
            // the recognizer too.
            VoiceInputView.this.speechRecognizer.stopListening();
        }
    }
}
