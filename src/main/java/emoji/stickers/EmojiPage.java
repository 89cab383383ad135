/*
 * Builds one pager page, an inflated sticker grid whose adapter shows the file paths of one
 * sticker group.
 */
package emoji.stickers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.DensityUtils;
import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import config.PrefKeys;

import java.util.ArrayList;
import java.util.Arrays;

public class EmojiPage
{
  public View view;
  private boolean ready = false;
  SharedPreferences preferences;
  String[] stickers;
  /**
   * When emojis is null, the group stored under "CherrySprey" in DensityUtils.stickerGroups is
   * used instead; the array is copied into a new ArrayList, and a missing group gives an empty
   * list.
   */
  public EmojiPage(Context context, String[] emojis, PanelOwner owner, StickerPopup popup, boolean recentOnly)
  {
    LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    this.preferences = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
    this.popup = popup;
    this.view = inflator.inflate(LayoutIds.sticker_page, null);

    setOwner(owner);

    GridView gridView = (GridView)this.view.findViewById(ViewIds.sticker_grid);
    if (emojis == null)
    {
      this.stickers = DensityUtils.stickerGroups.get("CherrySprey");
    }
    else
    {
      this.stickers = emojis;
    }
    ArrayList listItems;
    if (this.stickers != null)
      listItems = new ArrayList(Arrays.asList(this.stickers));
    else {
      listItems = new ArrayList();
    }

    EmojiAdapter emojiAdapter = new EmojiAdapter(this.view.getContext(), listItems);
    emojiAdapter.setListener(new SelectionListener()
    {
    });
    // The adapter is attached only when there is at least one sticker, so an empty group leaves
    // the grid with no adapter.
    if (listItems.size() >= 1)
      gridView.setAdapter(emojiAdapter);
  }

  private void setOwner(PanelOwner owner)
  {
    this.owner = owner;
  }
  /**
   * Declares no methods, so the anonymous listeners made from it carry no behaviour.
   */
  public static abstract interface SelectionListener
  {
  }
  PanelOwner owner;
  StickerPopup popup;
}
