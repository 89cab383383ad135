package easy.freekeyboard.telugukeyboard;

/**
 * Flags shared between the screens and the keyboard: exitFlag is cleared when the setup screen
 * opens the start screen, state when the store closes.
 */
public class KeyboardState {
    /**
     * Process-wide statics; their values are lost when the process ends.
     */
    public static int exitFlag = 0;
    public static int state = 0;
}
