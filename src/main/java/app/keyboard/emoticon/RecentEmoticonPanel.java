package app.keyboard.emoticon;

import android.content.Context;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.ViewIds;

/**
 * First pager page; shows the shared recent store and records each committed emoticon in it.
 */
public class RecentEmoticonPanel extends EmoticonPanel implements EmoticonCommitter{
    EmoticonGridAdapter adapter3;
    private boolean recentEnabled = false;

    public RecentEmoticonPanel(Context context, String[] emoticons, EmoticonCommitter committer, EmoticonPopupPanel host, boolean recentEnabled) {
        super(context, emoticons, committer, host, recentEnabled);
        this.recentEnabled = recentEnabled;

        RecentEmoticonStore store = RecentEmoticonStore.getInstance(this.view.getContext());
        this.adapter3 = new EmoticonGridAdapter(this.view.getContext(), store);

        GridView emoticonGrid = view.findViewById(ViewIds.emoticonGrid);
        // Replaces the parent adapter, so the grid shows the recent list rather than the symbol
        // set.
        emoticonGrid.setAdapter(this.adapter3);
        adapter3.setOnEmoticonClickListener(new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(String value) {
                if (host.emoticonListener != null) {
                    host.emoticonListener.onEmoticonClick(value);
                }
            }
        });

        if (adapter3 != null) {
            adapter3.notifyDataSetChanged();
        }
    }

    @Override
    public void commit(Context context, String value) {
        RecentEmoticonStore.getInstance(context).pushRecent(value);
        if (adapter3 != null) {
            adapter3.notifyDataSetChanged();
        }
    }
}
