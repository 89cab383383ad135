/*
 * Turns the first pager page into the recent-stickers grid: the base constructor builds the page
 * (given null, from the "CherrySprey" group), then the grid's adapter is replaced by a
 * RecentAdapter over the shared RecentStickers list.
 */
package emoji.stickers;

import android.content.Context;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.ViewIds;

public class RecentPage extends EmojiPage implements PanelOwner
{
  RecentAdapter recentAdapter;
  private boolean recent;

  public RecentPage(Context context, String[] emojis, PanelOwner owner, StickerPopup popup, boolean recentOnly)
  {
    super(context, emojis, owner, popup, recentOnly);

    this.recent = recentOnly;
    RecentStickers recents = RecentStickers.getInstance(this.view.getContext());
    this.recentAdapter = new RecentAdapter(this.view.getContext(), recents);
    GridView gridView = (GridView)this.view.findViewById(ViewIds.sticker_grid);
    gridView.setAdapter(this.recentAdapter);
    this.recentAdapter.setListener(new EmojiPage.SelectionListener()
    {
    });
    if (this.recentAdapter != null)
      this.recentAdapter.notifyDataSetChanged();
  }

}
