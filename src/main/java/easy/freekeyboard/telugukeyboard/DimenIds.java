/*
 * Copies dimension resource ids into static fields for code that reads them by name: four icon
 * sizes, a loading text size, a minimum item height, and the suggestion strip's padding, spacing
 * and text size.
 */
package easy.freekeyboard.telugukeyboard;

/**
 * Dimension resource ids.
 */
public abstract class DimenIds {
    public static int iconSizeExtra = R.dimen.icon_size_extra;
    public static int iconSizeLarge = R.dimen.icon_size_large;
    public static int iconSizeMedium = R.dimen.icon_size_medium;
    public static int iconSizeSmall = R.dimen.icon_size_small;
    public static int loadingTextSize = R.dimen.loading_text_size;
    public static int minItemHeight = R.dimen.min_item_height;
    public static int suggestionPadding = R.dimen.suggestion_padding;
    public static int suggestionSpacing = R.dimen.suggestion_spacing;
    public static int suggestionTextSize = R.dimen.suggestion_text_size;
}
