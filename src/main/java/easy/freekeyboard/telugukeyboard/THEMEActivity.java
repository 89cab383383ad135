/*
 * Shows the keyboard themes in a grid, lets the user pick one by its radio button, and lets them
 * toggle the soft keyboard to preview the choice. onCreate lays the screen out edge to edge with
 * system-bar padding, requests an interstitial ad, wires the keyboard button and a global-layout
 * listener, then fills the grid from ThemeAdapter. The layout listener decides from the visible
 * frame whether the soft keyboard is open, stores the result in keyBoard and swaps the button
 * icon. Picking a theme toggles the keyboard once when keyBoard says it is open. Going back opens
 * KeyMainActivity.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ads.InterstitialAdManager;
import com.koushikdutta.ion.Ion;
import config.PrefKeys;

public class THEMEActivity extends AppCompatActivity {
    private ThemeAdapter themeAdapter;
    private Button keyHide;
    private FrameLayout parentView;
    private SettingsManager themeManager;
    GridView themeGrid;
    private boolean re = true;
    public boolean keyBoard;

    /**
     * Pads the root by the system-bar insets, because the decor no longer fits system windows, and
     * passes the insets on unchanged.
     */
    private static WindowInsetsCompat applyWindowPadding(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    private void setupThemeGrid() {
        this.themeAdapter = new ThemeAdapter(this);
        this.themeGrid.setAdapter(this.themeAdapter);
    }

    /**
     * Back also starts KeyMainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, KeyMainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityTheme);
        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Content now draws behind the system bars; the insets listener below adds the padding
        // back.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        FrameLayout rootLayout = findViewById(ViewIds.rootLayout);
        this.parentView = rootLayout;
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> applyWindowPadding(v, insets));

        Window window = getWindow();
        // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in order to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_TRANSLUCENT_STATUS is cleared so the solid status bar color below shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBar));
        // A light status bar asks for dark status bar icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Runs on every onCreate, before the views are wired.
        InterstitialAdManager.showTieredInterstitial(this, "THEME_INTERSTITIAL");

        Button button = findViewById(ViewIds.keyboardButton);
        this.keyHide = button;
        button.setOnClickListener(new ToggleClickListener());
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
        this.themeManager = SettingsManager.getInstance(this);
        this.themeGrid = findViewById(ViewIds.themeGrid);
        setupThemeGrid();
    }

    class ToggleClickListener implements View.OnClickListener {
        ToggleClickListener() {
        }

        @Override
        public void onClick(View v) {
            THEMEActivity.this.toggleKeyboard();
        }
    }

    /**
     * Shows with SHOW_FORCED; the token comes from parentView, so this only works after onCreate
     * has set it.
     */
    public void toggleKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(this.parentView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Called after a theme is picked; it toggles the keyboard only when keyBoard says the keyboard
     * is open.
     */
    public void toggleKeyboardIfVisible() {
        if (this.keyBoard) {
            toggleKeyboard();
        }
    }

    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        KeyboardLayoutListener() {
        }

        /**
         * Runs on every layout pass; heightDiff is the root height minus the visible frame's
         * bottom. Example: a 2000 px root with a visible bottom of 1200 gives 800, which is more
         * than 300, so the keyboard counts as open.
         */
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            THEMEActivity.this.parentView.getWindowVisibleDisplayFrame(r);
            int heightDiff = THEMEActivity.this.parentView.getRootView().getHeight() - r.bottom;
            // The soft keyboard is considered open when it covers more than 15% of the root view
            if (((double) heightDiff) > ((double) THEMEActivity.this.parentView.getRootView().getHeight()) * 0.15d) {
                THEMEActivity.this.keyBoard = true;
                THEMEActivity.this.keyHide.setBackground(THEMEActivity.this.getResources().getDrawable(ResourceIds.keyboardHide));
                return;
            }
            THEMEActivity.this.keyBoard = false;
            THEMEActivity.this.keyHide.setBackground(THEMEActivity.this.getResources().getDrawable(ResourceIds.keyboardShow));
        }
    }

    /**
     * Backs the grid with the theme names in SettingsManager.themes. selected holds the current
     * theme's position, found by indexOf and so -1 if the current theme is not in the list, and
     * decides which radio button is checked.
     */
    public class ThemeAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflator;
        private int selected = -1;
        private SharedPreferences.Editor sp_editor;
        private SharedPreferences sp_theme;
        private SettingsManager themeManager;

        public ThemeAdapter(Context aContext) {
            this.context = aContext;
            this.inflator = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.themeManager = SettingsManager.getInstance(this.context);
            this.selected = this.themeManager.themes.indexOf(this.themeManager.getTheme());
            this.sp_theme = aContext.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
            this.sp_editor = this.sp_theme.edit();
        }

        @Override
        public int getCount() {
            return this.themeManager.themes.size();
        }

        @Override
        public Object getItem(int position) {
            return this.themeManager.themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row through its ViewHolder, then rebinds the size, icon, click
         * listener and checked state for this position on each call, because a recycled view may
         * carry another position's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflator.inflate(LayoutIds.themeItem, null);
                holder.iconView = convertView.findViewById(ViewIds.themeIcon);
                holder.radioButton = convertView.findViewById(ViewIds.themeRadio);
                holder.unlockFrame = convertView.findViewById(ViewIds.themeFrame);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Size in pixels from preferences; only a width of 0 triggers the defaults below, so
            // the stored height is never checked on its own.
            int itemWidth = this.sp_theme.getInt("thmw", 0);
            int itemHeight = this.sp_theme.getInt("thmh", 0);
            // Store the default item size the first time
            if (itemWidth == 0) {
                this.sp_editor.putInt("thmw", 270);
                this.sp_editor.putInt("thmh", 190);
                this.sp_editor.commit();
                itemWidth = 270;
                itemHeight = 190;
            }
            holder.unlockFrame.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            // Ion loads the icon from the theme's folder in assets; an exception while starting
            // the load is printed, and the row shows without the icon.
            try {
                Ion.with(this.context).load("file:///android_asset/themes/" + this.themeManager.themes.get(position) + "/icon.png").intoImageView(holder.iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener per bind captures this position: it saves the theme, toggles an open
            // keyboard, refreshes the grid so that only the new choice is checked, and may show an
            // interstitial.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThemeAdapter.this.selected = position;
                    ThemeAdapter.this.themeManager.setThemeByIndex(position);
                    THEMEActivity.this.toggleKeyboardIfVisible();
                    ThemeAdapter.this.notifyDataSetChanged();

                    if (InterstitialAdManager.canShowInterstitial(THEMEActivity.this)) {
                        InterstitialAdManager.showInterstitialAd(THEMEActivity.this, "THEME_INTERSTITIAL", () -> {
                        });
                    }
                }
            });
            // The checked state is set both ways because recycled rows keep their previous state.
            if (this.selected != position) {
                holder.radioButton.setChecked(false);
            } else {
                holder.radioButton.setChecked(true);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iconView;
            RadioButton radioButton;
            FrameLayout unlockFrame;

            ViewHolder() {
            }
        }
    }

}
