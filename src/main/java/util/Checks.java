package util;

/**
 * Argument checks that throw at the caller's first bad value.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // The exception is thrown with no message.
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws IllegalArgumentException with the template's %s filled with the argument.
     */
    public static void checkArgument(boolean expression, String template, Object arg) {
        if (!expression) {
            // Every %s gets the same argument, and a null argument prints as "null".
            throw new IllegalArgumentException(template.replace("%s", String.valueOf(arg)));
        }
    }
}
