/*
 * Names the three origins an item can come from: local, online, offline.
 */
package easy.freekeyboard.telugukeyboard;

public enum SourceType {
    LOCAL,
    ONLINE,
    OFFLINE
}
