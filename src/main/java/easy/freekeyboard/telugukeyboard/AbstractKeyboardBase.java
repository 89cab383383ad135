/*
 * Empty abstract base class; it declares no fields, methods or behaviour.
 */
package easy.freekeyboard.telugukeyboard;

public abstract class AbstractKeyboardBase {
}
