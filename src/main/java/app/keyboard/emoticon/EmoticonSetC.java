/*
 * Eight crying or unhappy emoticons, held as one constant array.
 */
package app.keyboard.emoticon;

public abstract class EmoticonSetC {
    public static final String[] EMOTICON_SET = new String[]{"(T_T)", "(;_;)", "(>_<)", "(-_-;)", "(._.)", "(u_u)", "(ToT)", "(x_x)"};
}
