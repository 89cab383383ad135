/*
 * The first page of the popup, showing RecentEmoticonStore's list with the newest entry first. It
 * gives the base grid an adapter backed by the shared store, and clicks there go only to the
 * host's emoticonListener. commit, which the popup calls for picks on the other pages, moves the
 * value to the front of the store and refreshes the grid.
 */
package app.keyboard.emoticon;

import android.content.Context;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.ViewIds;

public class RecentEmoticonPanel extends EmoticonPanel implements EmoticonCommitter{
    EmoticonGridAdapter recentAdapter;
    private boolean recentEnabled = false;

    public RecentEmoticonPanel(Context context, String[] emoticons, EmoticonCommitter committer, EmoticonPopupPanel host, boolean recentEnabled) {
        super(context, emoticons, committer, host, recentEnabled);
        this.recentEnabled = recentEnabled;

        RecentEmoticonStore store = RecentEmoticonStore.getInstance(this.view.getContext());
        this.recentAdapter = new EmoticonGridAdapter(this.view.getContext(), store);

        GridView emoticonGrid = view.findViewById(ViewIds.emoticonGrid);
        emoticonGrid.setAdapter(this.recentAdapter);
        recentAdapter.setOnEmoticonClickListener(new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(String value) {
                if (host.emoticonListener != null) {
                    host.emoticonListener.onEmoticonClick(value);
                }
            }
        });

        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void commit(Context context, String value) {
        // Example: with recents [A, B, C], committing C gives [C, A, B] and committing D gives [D,
        // A, B, C]; the list reaches preferences only on the popup's dismiss.
        RecentEmoticonStore.getInstance(context).pushRecent(value);
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }
}
