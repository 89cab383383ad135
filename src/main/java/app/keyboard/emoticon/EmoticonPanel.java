/*
 * Builds one page of the emoticon popup: a grid inflated from a layout and filled from a string
 * array, which falls back to EmoticonSymbols.EMOTICON_SET when null. A click in the grid goes
 * first to the host popup's emoticonListener and then to the committer, which in the popup records
 * the emoticon as recent.
 */
package app.keyboard.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;

public class EmoticonPanel {
    EmoticonGridAdapter adapter;
    EmoticonPopupPanel host;
    public View view;
    String[] emoticons;
    EmoticonCommitter committer;
    private boolean enabled = false;

    public EmoticonPanel(Context context, String[] emoticons, EmoticonCommitter committer, EmoticonPopupPanel host, boolean enabled) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.host = host;
        this.view = inflater.inflate(LayoutIds.emoticonGridPanel, null);
        this.setCommitter(committer);

        GridView emoticonGrid = this.view.findViewById(ViewIds.emoticonGrid);
        if (emoticons == null) {
            this.emoticons = EmoticonSymbols.EMOTICON_SET;
        } else {
            this.emoticons = emoticons;
        }

        // The array is copied into a new ArrayList, so the adapter's list does not share storage
        // with the array.
        ArrayList list = new ArrayList<String>(Arrays.asList(this.emoticons));
        this.adapter = new EmoticonGridAdapter(this.view.getContext(), list);
        this.adapter.setOnEmoticonClickListener(new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(String value) {
                // The host listener and the committer may each be null, and each is skipped on its
                // own.
                if (host.emoticonListener != null) {
                    host.emoticonListener.onEmoticonClick(value);
                }
                if (committer != null) {
                    committer.commit(view.getContext(), value);
                }
            }
        });
        emoticonGrid.setAdapter(adapter);
    }

    private void setCommitter(EmoticonCommitter committer) {
        this.committer = committer;
    }

    public interface OnEmoticonClickListener {
        void onEmoticonClick(String value);
    }

}
