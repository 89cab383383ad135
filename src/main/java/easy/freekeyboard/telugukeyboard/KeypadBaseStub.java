/*
 * Declares an empty abstract class with no fields, methods or behaviour.
 */
package easy.freekeyboard.telugukeyboard;

public abstract class KeypadBaseStub {}
