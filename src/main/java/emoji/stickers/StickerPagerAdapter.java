/*
 * Pages a list of prebuilt EmojiPage objects, adding each page's existing view to the ViewPager on
 * demand and removing it when it is paged out; the view itself serves as the page key, so
 * isViewFromObject is an identity check.
 */
package emoji.stickers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class StickerPagerAdapter extends PagerAdapter {

	public List	items;

	public StickerPagerAdapter(List items) {
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View item = ((EmojiPage)this.items.get(position)).view;
		((ViewPager)container).addView(item, 0);
		return item;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object == view;
	}

}
