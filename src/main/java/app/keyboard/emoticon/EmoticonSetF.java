/*
 * Eight cheering, frowning and sweating emoticons, held as one array.
 */
package app.keyboard.emoticon;

public abstract class EmoticonSetF {
    public static final String[] EMOTICON_SET = new String[]{"(>_<)/", "\\(^o^)/", "\\(-_-)/", "(>.<)", "(-.-)", "(-_-)", "(#_#)", "(^_^;)"};
}
