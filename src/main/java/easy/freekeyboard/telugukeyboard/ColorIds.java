/*
 * Copies colour resource ids into static fields; statusBar and status_bar hold the same id, while
 * statusBarColor holds a separate one.
 */
package easy.freekeyboard.telugukeyboard;

/**
 * Colour resource ids.
 */
public abstract class ColorIds {
    public static int messageText = R.color.message_text;
    public static int statusBar = R.color.status_bar;
    public static int statusBarColor = R.color.status_bar_color;
    public static int status_bar = R.color.status_bar;
    public static int suggestionText = R.color.suggestion_text;
    public static int tab_text_color = R.color.tab_text_color;
    public static int voiceBackground = R.color.voice_background;
}
