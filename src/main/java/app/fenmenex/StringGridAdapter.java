/*
 * Adapts a list of strings to a grid in which each cell is a text view showing one string and
 * reporting taps to a single item listener. The list is held by reference, so changes to it appear
 * after notifyDataSetChanged.
 */
package app.fenmenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.ArrayList;

public class StringGridAdapter extends BaseAdapter {
    EmojiPage.OnEmojiClickListener itemListener;
    ArrayList items;
    Context context;
    LayoutInflater inflater;

    public StringGridAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int i) {
        return (String) items.get(i);
    }

    public void setItemListener(EmojiPage.OnEmojiClickListener onEmojiClickListener) {
        itemListener =  onEmojiClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an id does not follow an emoji when the recent list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell; convertView is not reused.
        ViewHolder holder = new ViewHolder();
        View gridView = inflater.inflate(LayoutIds.fenmeNexItem, null);

        holder.label = gridView.findViewById(ViewIds.fenmeNexText);

        gridView.setTag(holder);

        String item = getItem(position);
        holder.label.setText(item);
        // The listener is read when the cell is tapped, and the item at position is looked up
        // again then. A list that changed since binding therefore yields the item now at that
        // index.
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onEmojiSelected(getItem(position));
            }
        });
        return gridView;
    }
    private class ViewHolder {
        TextView label;
    }
}
