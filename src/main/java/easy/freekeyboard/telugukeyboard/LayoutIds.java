/*
 * Gathers the app's layout resource ids into static int fields, each copied from the generated
 * R.layout class when this class is first loaded, so other code can name a layout through this
 * class; the ad tests, for instance, pass exitNativeAd to NativeAdManager.showExitNativeAd.
 */
package easy.freekeyboard.telugukeyboard;

/**
 * Layout resource ids, one per layout the code inflates.
 */
public abstract class LayoutIds {
    public static int activitySound = R.layout.activity_sound;
    public static int activitySticker = R.layout.activity_sticker;
    public static int activityTheme = R.layout.activity_theme;
    public static int activity_welcome = R.layout.activity_welcome;
    public static int emoticonGridItem = R.layout.emoticon_grid_item;
    public static int emoticonGridPanel = R.layout.emoticon_grid_panel;
    public static int emoticonPopup = R.layout.emoticon_popup;
    public static int exitDialog = R.layout.exit_dialog;
    /**
     * The ad tests pass this layout to NativeAdManager.showExitNativeAd when they show the kept
     * exit ad in a second container; exitNativeAdLayout below is a separate resource.
     */
    public static int exitNativeAd = R.layout.exit_native_ad;
    public static int exitNativeAdLayout = R.layout.exit_native_ad_layout;
    public static int fenmeNexGrid = R.layout.fenme_nex_grid;
    public static int fenmeNexItem = R.layout.fenme_nex_item;
    public static int fenmeNexPopup = R.layout.fenme_nex_popup;
    public static int keypadSetLayout = R.layout.keypad_set_layout;
    public static int mainStart = R.layout.main_start;
    public static int nativeAdLayout = R.layout.native_ad_layout;
    public static int settings = R.layout.settings;
    public static int splashLayout = R.layout.splash_layout;
    public static int sticker_grid_item = R.layout.sticker_grid_item;
    public static int sticker_page = R.layout.sticker_page;
    public static int sticker_popup = R.layout.sticker_popup;
    public static int sticker_thumbnail_item = R.layout.sticker_thumbnail_item;
    public static int themeItem = R.layout.theme_item;
    public static int voiceInput = R.layout.voice_input;
    /**
     * The six welcome slide layouts are numbered from 1, with one field for each.
     */
    public static int welcome_slide1 = R.layout.welcome_slide1;
    public static int welcome_slide2 = R.layout.welcome_slide2;
    public static int welcome_slide3 = R.layout.welcome_slide3;
    public static int welcome_slide4 = R.layout.welcome_slide4;
    public static int welcome_slide5 = R.layout.welcome_slide5;
    public static int welcome_slide6 = R.layout.welcome_slide6;
}
