/*
 * Lists downloadable sticker packs as thumbnail rows, each showing an image loaded by Ion from the
 * item's thumbUrl and a title taken from the file name in its zipUrl. setItems and removeItem
 * change the backing list and notify the view so it redraws.
 */
package emoji.stickers;

import com.koushikdutta.ion.Ion;

import model.StickerItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ResourceIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter {

	Context					context;
	ArrayList<StickerItem>	items;
	LayoutInflater			inflater;

	public ThumbnailAdapter(Context context, ArrayList<StickerItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(ArrayList<StickerItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public StickerItem getItem(int index) {
		return this.items.get(index);
	}
	public void removeItem(int index) {
		this.items.remove(index);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailHolder thumbnailHolder = null;
		// Rows are recycled: a new row and holder are made only when convertView is null;
		// otherwise the holder stored in the row's tag is reused.
		if(convertView == null) {
			thumbnailHolder = new ThumbnailHolder();
			convertView = inflater.inflate(LayoutIds.sticker_thumbnail_item,	null);

			thumbnailHolder.thumbnail = (ImageView)convertView
					.findViewById(ViewIds.thumbnail_image);
			thumbnailHolder.title = (TextView)convertView
					.findViewById(ViewIds.thumbnail_title);
			convertView.setTag(thumbnailHolder);
		} else {
			thumbnailHolder = (ThumbnailHolder)convertView.getTag();
		}

		thumbnailHolder = (ThumbnailHolder)convertView.getTag();

		// For a zipUrl ending in /packs/cats.zip the title is cats; with no '/' it starts at index
		// 0, and with no '.' the end index is -1, so substring throws.
		StickerItem item = this.items.get(position);
		// file name without folder and extension
		String title = item.zipUrl.substring(item.zipUrl.lastIndexOf("/") + 1, item.zipUrl.lastIndexOf("."));
		// The placeholder shows while the thumbnail loads.
		Ion.with(thumbnailHolder.thumbnail)
				.placeholder(ResourceIds.sticker_placeholder)
				.load(item.thumbUrl);

		thumbnailHolder.title.setText(title);

		return convertView;
	}

	class ThumbnailHolder {

		ImageView	thumbnail;
		TextView title;

	}

}
