/*
 * Holds string resource ids as mutable static ints; serverHostRes supplies the host for the splash
 * request and noInternetToastRes the picker's fallback toast text.
 */
package easy.freekeyboard.telugukeyboard;

public abstract class StringIds {
    public static int string7f100021 = 2131755041;
    public static int serverHostRes = 2131755042;
    public static int string7f100023 = 2131755043;
    public static int labelGo = 2131755104;
    public static int labelNext = 2131755105;
    public static int labelSend = 2131755106;
    public static int noInternetToastRes = 2131755221;
    public static int shareMessage = 2131755234;
    public static int string7f1000f8 = 2131755256;
    public static int string7f1000fb = 2131755259;
}
