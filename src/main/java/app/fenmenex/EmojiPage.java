/*
 * Builds one grid page of emoji from a string array and sends each tap to two places. The popup's
 * OnEmojiClickListener inserts the text, and the EmojiListener is used by EmojiPopup to update the
 * recent list. The inflated view is kept in a public field so the popup's pager adapter can add it
 * to the pager.
 */
package app.fenmenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;

public class EmojiPage {

    public View view;
    private boolean ready = false;
    EmojiPopup popup;
    EmojiListener listener;
    String emojis[];

    public EmojiPage(Context context, String emojis[], EmojiListener emojiListener,
                     EmojiPopup popup, boolean enabled) {
        try {

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.popup = popup;
            view = inflater.inflate(LayoutIds.fenmeNexGrid, null);
            setListener(emojiListener);
            GridView gridView = view.findViewById(ViewIds.gridView);

            // A null array falls back to the Christmas category. RecentPage relies on this: it
            // passes null and then replaces the grid's adapter.
            if (emojis == null) {
               this.emojis = EmojiCategories.christmas;
            } else {
              this.emojis = emojis;
            }
            StringGridAdapter adapter = new StringGridAdapter(view.getContext(),
                    new ArrayList(Arrays.asList(this.emojis)));


            adapter.setItemListener(new OnEmojiClickListener() {
                @Override
                public void onEmojiSelected(String item) {
                    // The popup's listener is read at tap time, so setEmojiListener may be called
                    // after the page is built.
                    if (EmojiPage.this.popup.emojiListener != null)
                        EmojiPage.this.popup.emojiListener.onEmojiSelected(item);
                    if (EmojiPage.this.listener != null)
                        EmojiPage.this.listener.onEmojiChosen(EmojiPage.this.view
                                .getContext(), item);
                }

            });

            gridView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    private void setListener(EmojiListener emojiListener) {
        listener = emojiListener;
    }

    public interface OnEmojiClickListener {
    void onEmojiSelected(String emoji);

    }
}
