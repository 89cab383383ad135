/*
 * Eight staring or surprised emoticons, held as one constant array.
 */
package app.keyboard.emoticon;

public abstract class EmoticonSetD {
    public static final String[] EMOTICON_SET = new String[]{"(*_*)", "(O_O)", "(o_O)", "(@_@)", "(0_0)", "(?_?)", "(!_!)", "(=_=)"};
}
