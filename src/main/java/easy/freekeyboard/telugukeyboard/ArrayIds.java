/*
 * Exposes the two dot-indicator array resource ids as static fields.
 */
package easy.freekeyboard.telugukeyboard;

/**
 * Array resource ids.
 */
public abstract class ArrayIds {
    public static int array_dot_active = R.array.array_dot_active;
    public static int array_dot_inactive = R.array.array_dot_inactive;
}
