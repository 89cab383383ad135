/*
 * A page that shows LegacyRecentStore's entries instead of a fixed emoticon set. The base
 * constructor first fills the grid with the default set; this constructor then gives the grid an
 * adapter backed by the shared store. Clicks on that adapter go only to the host's
 * emoticonListener, so nothing is committed to the recent list.
 */
package app.keyboard.emoticon;

import android.content.Context;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.ViewIds;

public class LegacyRecentPanel extends EmoticonPanel {
    EmoticonGridAdapter legacyAdapter;
    private boolean recentEnabled = false;

    public LegacyRecentPanel(Context context, String[] emoticons, EmoticonCommitter committer, EmoticonPopupPanel host, boolean recentEnabled) {
        super(context, emoticons, committer, host, recentEnabled);
        this.recentEnabled = recentEnabled;

        LegacyRecentStore store = LegacyRecentStore.getInstance(this.view.getContext());
        this.legacyAdapter = new EmoticonGridAdapter(this.view.getContext(), store);

        GridView emoticonGrid = view.findViewById(ViewIds.emoticonGrid);
        emoticonGrid.setAdapter(this.legacyAdapter);
        legacyAdapter.setOnEmoticonClickListener(new EmoticonPanel.OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(String value) {
                if (host.emoticonListener != null) {
                    host.emoticonListener.onEmoticonClick(value);
                }
            }
        });

        if (legacyAdapter != null) {
            // Refreshes the grid so it shows the store's contents at construction time.
            legacyAdapter.notifyDataSetChanged();
        }

    }
}
