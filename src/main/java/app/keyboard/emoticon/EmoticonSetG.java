/*
 * Eight waving, bowing and sleeping emoticons, held as one array.
 */
package app.keyboard.emoticon;

public abstract class EmoticonSetG {
    public static final String[] EMOTICON_SET = new String[]{"o/", "\\o", "\\o/", "(^_^)/", "m(_ _)m", "(_ _)", "(*_ _)", "(=_=)zz"};
}
