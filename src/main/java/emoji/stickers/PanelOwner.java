package emoji.stickers;

/**
 * What a sticker page is handed as its owner: the popup holding it (or the recent page).
 */
public interface PanelOwner {
}
