/*
 * Backs an emoticon grid with a list of strings. For each position it inflates an item layout,
 * shows the string in the layout's text view, and forwards a click on the item to the listener set
 * by setOnEmoticonClickListener. The list is stored by reference, so a caller that changes it must
 * call notifyDataSetChanged to refresh the grid.
 */
package app.keyboard.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.ArrayList;

public class EmoticonGridAdapter extends BaseAdapter {

    ArrayList items;
    Context context;
    LayoutInflater inflater;
    EmoticonPanel.OnEmoticonClickListener listener;

    public EmoticonGridAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getItem(int index) {
        return (String) this.items.get(index);
    }

    public void setOnEmoticonClickListener(EmoticonPanel.OnEmoticonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new EmoticonGridAdapter.ViewHolder();
        // A new item view is inflated on every call, and the convertView passed in is replaced
        // rather than reused.
        convertView = this.inflater.inflate(LayoutIds.emoticonGridItem, null);
        holder.label = convertView.findViewById(ViewIds.emoticonText);

        convertView.setTag(holder);
        final String entry = this.getItem(position);
        holder.label.setText(entry);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string is looked up again by position at click time, and the listener is
                // called without a null check, so it must be set before any click.
                listener.onEmoticonClick(getItem(position));
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView label;
    }

}
