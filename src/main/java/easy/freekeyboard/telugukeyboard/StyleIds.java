/*
 * Holds three style resource IDs as static integers.
 */
package easy.freekeyboard.telugukeyboard;

/**
 * Style resource IDs.
 */
public abstract class StyleIds {
    public static int themeSettings = 2131951625;
    public static int themeMain = 2131951626;
    public static int themeSplash = 2131951627;
}
