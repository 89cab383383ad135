/*
 * Eight smiling emoticons, held as one shared constant array.
 */
package app.keyboard.emoticon;

public abstract class EmoticonSetB {
    public static final String[] EMOTICON_SET = new String[]{"(^_^)", "(^o^)", "(^.^)", "(*^_^*)", "(^_^)v", "(o^_^o)", "(^-^)", "(=^.^=)"};
}
