/*
 * Shows the app's raw sound resources in a grid. onCreate sets up an edge-to-edge window whose
 * root view is padded by the system-bar insets, then starts LoadSoundsTask on the thread pool. The
 * task shows the loading text, collects the resources by reflection on a worker thread and puts a
 * "Default" entry with id 0 first. Back on the main thread, it hides the loading text and attaches
 * a new adapter to the grid. The adapter, grid, context and loading view are fields that the
 * activity and the inner task share.
 */
package easy.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import easy.freekeyboard.telugukeyboard.ColorIds;
import easy.freekeyboard.telugukeyboard.R;
import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.lang.reflect.Field;
import java.util.ArrayList;

import sound.SoundAdapter;
import sound.SoundItem;

public class SOUNDActivity extends AppCompatActivity {
    SoundAdapter adapter;
    GridView gridView;
    Context context;
    TextView emptyView;

    /** Loads the sound list in the background and then fills the grid. */
    public class LoadSoundsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in collectSounds on the worker thread and read in showSounds afterwards;
         * AsyncTask runs those two steps in that order.
         */
        ArrayList<SoundItem> sounds;

        protected Void collectSounds(Void... params) {
            sounds = loadSounds();
            SoundItem defaultSound = new SoundItem();
            defaultSound.name = "Default";
            defaultSound.resId = 0;
            // Index 0 puts Default ahead of every reflected resource, so three raw sounds give a
            // four-item list with Default first.
            sounds.add(0, defaultSound);
            return null;
        }

        protected void showSounds(Void result) {
            SOUNDActivity.this.emptyView.setVisibility(View.GONE);
            // collectSounds always adds the Default entry, so the size is at least one here and a
            // new adapter is always built.
            if (sounds.size() > 0 && sounds != null) {
                SOUNDActivity.this.adapter = new SoundAdapter(SOUNDActivity.this.context, sounds);
            }
            gridView.setAdapter(SOUNDActivity.this.adapter);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread, so the reflection scan stays off the UI thread.
            return collectSounds(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, which is why views may be
            // touched here.
            showSounds(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts.
            SOUNDActivity.this.emptyView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * With a 24px status bar and a 48px navigation bar, the view gets top padding 24 and bottom
     * padding 48; the insets are returned unchanged.
     */
    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsets;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activitySound);
        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Content now draws behind the system bars, which is why the next line pads the root view
        // by their insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.root), (view, windowInsets) -> applyInsetsPadding(view, windowInsets));
        Window window = getWindow();
        // draw system bar backgrounds, no translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The colour is shown only because the flags above draw bar backgrounds and clear
        // translucency.
        window.setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBarColor));
        // light status bar icons
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.context = this;
        this.gridView = findViewById(ViewIds.soundGrid);
        this.emptyView = findViewById(ViewIds.loadingText);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queueing serially.
        new LoadSoundsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /** Lists the raw resources by reflection, skipping those that are not sounds. */
    public ArrayList<SoundItem> loadSounds() {
        ArrayList<SoundItem> sounds = new ArrayList<>();
        // Each public field of the generated R.raw class is a static int holding one raw resource
        // id.
        for (Field field : R.raw.class.getFields()) {
            try {
                SoundItem sound = new SoundItem();
                sound.name = field.getName();
                // getInt takes null because the field is static.
                sound.resId = field.getInt(null);
                String name = sound.name;
                // Four named raw resources are left out of the list.
                if (!name.equals("consumer_onesignal_keep") && !name.equals("native_load") && !name.equals("music") && !name.equals("voice")) {
                    sounds.add(sound);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sounds;
    }
}
