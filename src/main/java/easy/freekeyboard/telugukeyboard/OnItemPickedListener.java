/*
 * Callback contract for receiving one chosen item as a string.
 */
package easy.freekeyboard.telugukeyboard;

public interface OnItemPickedListener {
    void onItemPicked(String item);
}
