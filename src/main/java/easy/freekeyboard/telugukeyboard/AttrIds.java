/*
 * Holds integer constants and four arrays of attribute IDs for reading styled attributes during
 * inflation; nothing here reads them itself. Each array lists its IDs in ascending order, and a
 * position in an array is where the matching value sits in an attribute set read with that array.
 */
package easy.freekeyboard.telugukeyboard;

/**
 * Attribute IDs and attribute indexes we expect when inflating.
 */
public abstract class AttrIds {
    /**
     * Zero marks a value that was never set; noneValue below shares the same zero, so the two
     * cannot be told apart by value.
     */
    public static int unsetValue = 0;

    /**
     * Sizes run from 1 to 4, just above the unset zero.
     */
    public static int sizeSmall = 1;
    public static int sizeMedium = 2;
    public static int sizeLarge = 3;
    public static int sizeXLarge = 4;
    public static int noneValue = 0;
    /**
     * Mode, gravity and align values count on from 1 to 14 without overlapping each other, though
     * mode values 1 to 4 equal the size values.
     */
    public static int modeFirst = 1;
    public static int modeSecond = 2;
    public static int modeThird = 3;
    public static int modeFourth = 4;
    public static int modeFifth = 5;
    public static int modeSixth = 6;
    public static int gravityStart = 7;
    public static int gravityEnd = 8;
    public static int gravityCenter = 9;
    public static int gravityTop = 10;
    public static int gravityBottom = 11;
    public static int alignLeft = 12;
    public static int alignRight = 13;
    public static int alignCenter = 14;

    /**
     * Fifteen IDs, like toolbarAttrs; buttonAttrs holds five and dialogAttrs ten.
     */
    public static int[] keyboardAttrs = new int[]{
      2130968629,
      2130968762,
      2130968763,
      2130968809,
      2130969198,
      2130969203,
      2130969451,
      2130969468,
      2130969595,
      2130969620,
      2130969621,
      2130969623,
      2130969686,
      2130969886,
      2130969974
    };
    public static int[] buttonAttrs = new int[]{
      2130969036,
      2130969037,
      2130969038,
      2130969039,
      2130969040
    };
    public static int[] toolbarAttrs = new int[]{
      2130968654,
      2130969267,
      2130969268,
      2130969269,
      2130969271,
      2130969272,
      2130969273,
      2130969274,
      2130969275,
      2130969276,
      2130969285,
      2130969585,
      2130969654,
      2130969655,
      2130969976
    };
    public static int[] dialogAttrs = new int[]{
      2130969627,
      2130969628,
      2130969629,
      2130969630,
      2130969631,
      2130969632,
      2130969633,
      2130969634,
      2130969635,
      2130969636
    };
}
