/*
 * Runs a six-slide intro pager in which the ViewPager shows the layouts held in the layouts list.
 * The page listener and the buttons keep the dot indicator and the back button in step, and the
 * next button blocks leaving the first slide until microphone permission is granted. Meanwhile a
 * background task checks a first-run preference and may start an asset download. The setupDone
 * flag it sets gates the final step, which records the tutorial as seen, opens the keyboard setup
 * activity and closes this one.
 */
package easy.intro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import config.PrefKeys;
import easy.freekeyboard.telugukeyboard.ArrayIds;
import easy.freekeyboard.telugukeyboard.AssetDownloadTask;
import easy.freekeyboard.telugukeyboard.ColorIds;
import easy.freekeyboard.telugukeyboard.KeypadSetKeypadKeyBoardActivityGreen;
import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.ArrayList;

public class KeypadWelcomeActivity extends Activity {
    private ViewPager viewPager;
    private LinearLayout dotsContainer;
    private TextView[] dots;
    private WelcomePagerAdapter adapter;
    /**
     * Raw list holding layout resource ids as Integers, one per slide. Its size bounds every
     * navigation check and the dot count, and the adapter casts each entry back to Integer.
     */
    private ArrayList layouts;
    private ImageButton backButton, nextButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Written on the UI thread by FirstRunTask's onPostExecute and read by the next button on the
     * last slide; until it is true, finishing the intro only shows a wait toast.
     */
    boolean setupDone = false;

    /**
     * Runs runFirstRunSetup off the main thread and sets setupDone when it returns. That method
     * only launches the download on the thread pool, so setupDone means the download was started,
     * not that it finished.
     */
    public class FirstRunTask extends AsyncTask<Void, Void, Void> {
        protected Void runSetup(Void... params) {
            runFirstRunSetup();
            return null;
        }

        protected void onSetupDone(Void result) {
            super.onPostExecute(result);
            setupDone = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runSetup(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onSetupDone(result);
        }

    }

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        // The only hook with a body: it keeps the dots in sync and hides the back button on the
        // first slide.
        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            if (position > 0) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.INVISIBLE);
            }
        }

    };

    public class WelcomePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fetches the inflater on every call. Inflating with attachToRoot false lets the view
            // be added here explicitly and returned as the page key, which isViewFromObject
            // compares by identity.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            int layoutID = ((Integer) layouts.get(position)).intValue();
            View view = inflater.inflate(layoutID, container, false);
            container.addView(view);
            return view;
        }

    }

    /**
     * Rebuilds the whole indicator each time, with one bullet TextView per slide. Every dot is
     * colored from the inactive array at the current page's index, then the current dot is
     * recolored from the active array at that same index. For example, on page 2 every dot takes
     * inactive[2] and dot 2 takes active[2], so both arrays need at least as many entries as there
     * are slides.
     */
    private void updateDots(int currentPage) {
        dots = new TextView[layouts.size()];
        int[] activeDotsColor = getResources().getIntArray(ArrayIds.array_dot_active);
        int[] inactiveDotsColor = getResources().getIntArray(ArrayIds.array_dot_inactive);
        dotsContainer.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveDotsColor[currentPage]);
            dotsContainer.addView(dots[i]);
        }

        // Guards the empty case: with no slides there is no dot to highlight.
        if (dots.length > 0)
            dots[currentPage].setTextColor(activeDotsColor[currentPage]);
    }

    @Override
    protected void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        setContentView(LayoutIds.activity_welcome);
        // Lets content draw behind the system bars, so applyInsets has to pad the root to keep the
        // views clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.welcome_root), KeypadWelcomeActivity::applyInsets);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(ContextCompat.getColor(KeypadWelcomeActivity.this,
                ColorIds.status_bar));
        View decorView = w.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        viewPager = findViewById(ViewIds.view_pager);
        dotsContainer = findViewById(ViewIds.layout_dots);
        backButton = findViewById(ViewIds.btn_back);
        nextButton = findViewById(ViewIds.btn_next);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        layouts = new ArrayList<>();
        // The setup runs in parallel with the rest of onCreate; it reads only preferences, not
        // layouts.
        new FirstRunTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        layouts.add(LayoutIds.welcome_slide1);
        layouts.add(LayoutIds.welcome_slide2);
        layouts.add(LayoutIds.welcome_slide3);
        layouts.add(LayoutIds.welcome_slide4);
        layouts.add(LayoutIds.welcome_slide5);
        layouts.add(LayoutIds.welcome_slide6);
        // Drawn by hand because the page listener is registered only below and is not invoked for
        // the starting page.
        updateDots(0);
        adapter = new WelcomePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);

        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From slide n this targets n minus one; the back button is hidden on slide 0.
                int pos = getRelativeItem(-1);
                if (pos < layouts.size())
                    viewPager.setCurrentItem(pos);
                else
                    finish();
            }
        });

        nextButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the first slide, check mic permission before continuing
                int currentItem = getRelativeItem(0);
                // Slide 0 cannot be left until RECORD_AUDIO is granted; on success the permission
                // result handler advances the pager itself.
                if (currentItem == 0 && !isMicGranted()) {
                    requestMic();
                    return;
                }

                int nextPos = getRelativeItem(+1);
                // nextPos equals layouts.size() only on the last slide (6 with six slides), which
                // is the only point where the intro can finish.
                if (nextPos < layouts.size())
                    viewPager.setCurrentItem(nextPos);
                else if (setupDone) {
                    // Records that the tutorial was seen before leaving; apply writes the change
                    // asynchronously.
                    prefsEditor.putBoolean("flagTutorial", true);
                    prefsEditor.apply();
                    Intent i = new Intent(getApplicationContext(),
                            KeypadSetKeypadKeyBoardActivityGreen.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please Wait...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Index relative to the pager's current slide; an offset of 0 returns the current index, and
     * callers compare the result against layouts.size().
     */
    private int getRelativeItem(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    private boolean isMicGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Pads the root view by the system bar insets and returns the insets unchanged, so child views
     * still receive them.
     */
    private static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        return insets;
    }

    /**
     * Request code 1001 must match the check in onRequestPermissionsResult, or a grant would not
     * advance the pager.
     */
    private void requestMic() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                1001);
    }

    /**
     * Public handler taking a View: it asks for the microphone if it is still missing, otherwise
     * it moves one slide forward when a next slide exists.
     */
    public void onGrantMicPermission(View view) {
        if (!isMicGranted()) {
            requestMic();
        } else {
            int nextPos = getRelativeItem(+1);
            if (nextPos < layouts.size())
                viewPager.setCurrentItem(nextPos);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // The result arrays can be empty when a request is interrupted, so the length is
            // checked before reading the first entry.
            if (grantResults != null && grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Microphone access enabled", Toast.LENGTH_SHORT).show();
                int nextPos = getRelativeItem(+1);
                if (nextPos < layouts.size()) {
                    viewPager.setCurrentItem(nextPos);
                }
            } else {
                Toast.makeText(this, "Microphone permission is needed for voice typing", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Falls back to opening the preferences when the field is null. When firstrun is missing or
     * true, it starts AssetDownloadTask with the application context on the thread pool and
     * returns without waiting for it.
     */
    public void runFirstRunSetup() {
        if (prefs == null)
            prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);

        boolean firstrun = prefs.getBoolean("firstrun", true);
        if (firstrun) {
            AssetDownloadTask assetDownload = new AssetDownloadTask(
                    KeypadWelcomeActivity.this.getApplicationContext());
            assetDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * After the default back handling, it sends the user to the home screen, finishes this
     * activity and ends the process.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        System.exit(0);
    }
}
