/*
 * Builds the recent-emoji page. It reuses EmojiPage's inflated grid but swaps in an adapter backed
 * directly by the shared RecentEmojis list, so the grid shows the list as it changes. EmojiPopup
 * forwards each chosen emoji here to move it to the front and refresh the grid.
 */
package app.fenmenex;

import android.content.Context;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.ViewIds;

public class RecentPage extends EmojiPage implements EmojiListener {
    StringGridAdapter recentAdapter;
    private boolean showRecent;

    public RecentPage(Context context, String emojis[], EmojiListener emojiListener,
                      EmojiPopup tabPage, boolean enabled) {
        super(context, emojis, emojiListener, tabPage, enabled);
        this.showRecent = enabled;
        RecentEmojis recent = RecentEmojis.getInstance(view.getContext());
        recentAdapter = new StringGridAdapter(view.getContext(), recent);
        GridView gridView = view.findViewById(ViewIds.gridView);
        gridView.setAdapter(recentAdapter);

        // Taps here only insert the emoji and do not call onEmojiChosen, so picking from the
        // recent page leaves the order unchanged.
        recentAdapter.setItemListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiSelected(String item) {
                if (RecentPage.this.popup.emojiListener != null) {
                    RecentPage.this.popup.emojiListener.onEmojiSelected(item);
                }
            }

        });
        if (recentAdapter != null)
            recentAdapter.notifyDataSetChanged();

    }

    @Override
    public void onEmojiChosen(Context context, String emoji) {
        RecentEmojis.getInstance(context).moveToFront(emoji);
        if (this.recentAdapter != null)
            this.recentAdapter.notifyDataSetChanged();

    }

}
