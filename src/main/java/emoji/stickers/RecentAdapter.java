/*
 * Shows the recently used stickers in a grid, loading each file path with Ion and scaling the
 * image in when the load completes. Unlike EmojiAdapter, a tap does not reorder the recent list;
 * it only records the path and position in DensityUtils and asks the running keyboard instance to
 * share it.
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

public class RecentAdapter extends BaseAdapter {

	Context					context;
	/**
	 * RecentPage passes the RecentStickers singleton itself here, so the grid reads the live list
	 * and shows its changes after notifyDataSetChanged.
	 */
	ArrayList<String> items;
	LayoutInflater			inflater;
	EmojiPage.SelectionListener listener;

	public RecentAdapter(Context context, ArrayList<String> items) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call rather than reusing convertView.
		final RecentHolder recentHolder = new RecentHolder();
		convertView = inflater.inflate(
				LayoutIds.sticker_grid_item,
				null);
		recentHolder.thumbnail = (ImageView)convertView
				.findViewById(ViewIds.sticker_image);
		convertView.setTag(recentHolder);

		String emoji = getItem(position);
        Ion
                .with(this.context)
                .load(new File(emoji))
                .intoImageView(recentHolder.thumbnail)
                .setCallback(new FutureCallback() {
                    @Override
                    public void onCompleted(Exception exception, Object result) {
                        // Zero to full size around the centre over 200 ms, started on completion
                        // regardless of the exception argument.
                        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                        scaleAnimation.setDuration(200);

                        recentHolder.thumbnail.startAnimation(scaleAnimation);
                    }
                });

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the item at the captured position when tapped; if the list has changed
                // since the row was built, that index may now hold a different path.
                DensityUtils.selectedSticker = items.get(position);
                DensityUtils.selectedStickerIndex = position;
                ((KeypadSoftKeyboard) KeypadSoftKeyboard.instance).shareToRecentApp();
            }
        });
		return convertView;
	}

	private class RecentHolder {

		ImageView	thumbnail;
	}

}
