/*
 * Eight heart, kiss and wink emoticons, held as one array.
 */
package app.keyboard.emoticon;

public abstract class EmoticonSetE {
    public static final String[] EMOTICON_SET = new String[]{"<3", "(^3^)", "(*^3^)", "(>3<)", "(^_-)", "(-_^)", "(^_^)b", "(*-*)"};
}
