/*
 * Feeds a grid with one cell per sticker file path, loading each image from disk with Ion and
 * scaling it in once the load finishes. A tap on a cell moves that path to the front of the shared
 * RecentStickers list, records the path and position in DensityUtils, and asks the running
 * keyboard instance to share it.
 */
package emoji.stickers;

import com.koushikdutta.ion.Ion;

import com.koushikdutta.async.future.FutureCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import easy.freekeyboard.telugukeyboard.DensityUtils;
import easy.freekeyboard.telugukeyboard.KeypadSoftKeyboard;
import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.io.File;
import java.util.ArrayList;

public class EmojiAdapter extends BaseAdapter {

	Context					context;
	ArrayList<String> items;
	LayoutInflater			inflater;
	EmojiPage.SelectionListener    listener;
	public EmojiAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public String getItem(int index) {
		return this.items.get(index);
	}

	public void setListener(EmojiPage.SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each position reports its own view type, so the number of types equals the number of items.
	 */
	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row and holder are made on every call and the recycled convertView is not used,
		// so every call starts its own image load.
		final EmojiHolder emojiHolder = new EmojiHolder();
		convertView = inflater.inflate(
				LayoutIds.sticker_grid_item,
				null);
		emojiHolder.thumbnail = (ImageView)convertView
				.findViewById(ViewIds.sticker_image);
		convertView.setTag(emojiHolder);

		String emoji = getItem(position);
        Ion.with(this.context).load(new File(emoji))
                .intoImageView(emojiHolder.thumbnail)
                .setCallback(new FutureCallback() {
					@Override
					public void onCompleted(Exception exception, Object result) {
						// Scales from zero to full size around the cell's centre over 200 ms; it
						// starts when the load completes, whether or not an exception was passed
						// in.
						Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
						scaleAnimation.setDuration(200);

						emojiHolder.thumbnail.startAnimation(scaleAnimation);
					}
				});



        convertView.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
                // The click reads the item at the captured position when tapped; pushRecent only
                // reorders the list in memory, and the list reaches preferences later through
                // saveRecent.
                RecentStickers.getInstance(context).pushRecent(items.get(position));
                DensityUtils.selectedSticker = items.get(position);
                DensityUtils.selectedStickerIndex = position;
                ((KeypadSoftKeyboard) KeypadSoftKeyboard.instance).shareToRecentApp();
            }
        });

        return convertView;
	}


	private class EmojiHolder {
		ImageView thumbnail;
	}
}
