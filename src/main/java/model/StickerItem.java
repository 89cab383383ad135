package model;

/**
 * A pack in the store's catalogue: its thumbnail URL and its zip URL.
 */
public class StickerItem {
    /**
     * No check is made here, so either URL may be null or empty.
     */
    public String thumbUrl;
    public String zipUrl;

    public StickerItem(String thumbUrl, String zipUrl) {
        this.thumbUrl = thumbUrl;
        this.zipUrl = zipUrl;
    }
}
