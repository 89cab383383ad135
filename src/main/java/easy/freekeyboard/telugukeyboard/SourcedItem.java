/*
 * Pairs an item name with the SourceType it came from; both fields are publicly mutable.
 */
package easy.freekeyboard.telugukeyboard;

public class SourcedItem {
    public String name;
    public SourceType source;

    public SourcedItem(String name, SourceType source) {
        this.name=name;
        this.source=source;
    }
}
