/*
 * Keeps the recently used sticker paths as one process-wide list, persisted in the "emojstk"
 * preferences file as a "~"-joined string under "recent_stk", along with the last selected pager
 * page under "recent_pagestk". The list is read once when the single instance is made; pushRecent
 * changes it only in memory until saveRecent writes it back.
 */
package emoji.stickers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentStickers extends ArrayList<String>
{
  private Context appContext;
  private static RecentStickers instance = null;
  private static final Object lock = new Object();

  private RecentStickers(Context context) {
      // Only the application context is kept, whatever context the first caller passes.
      appContext = context.getApplicationContext();
      loadRecent();
  }

    public static RecentStickers getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentStickers(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
      return this.appContext.getSharedPreferences("emojstk", Context.MODE_PRIVATE);
    }

    private void loadRecent() {
      String emojstk = this.preferences().getString("recent_stk", "");
      // StringTokenizer skips empty tokens, so "a~~b" loads as two entries and an empty stored
      // string loads none.
      StringTokenizer tokenizer = new StringTokenizer(emojstk, "~");
      while (tokenizer.hasMoreTokens()) {
        try {
            addItem(tokenizer.nextToken());
        }
        catch (java.lang.NumberFormatException e) {
        }
      }

    }

    public void add(int index, String object) {
        this.insertAt(index, object);
    }

    @Override
    public boolean add(String object) {
        return this.addItem(object);
    }

    public void insertAt(int index, String object) {
        super.add(index, object);
    }

    public boolean addItem(String object) {
        return super.add(object);
    }

    public int getRecentPage() {
    return this.preferences().getInt("recent_pagestk", 0);
  }
    public boolean remove(Object object) {
        return super.remove(object);
    }

    /**
     * Moves token to the front: an existing copy is removed first, so ["b","a"] pushed with "a"
     * becomes ["a","b"] with no duplicate.
     */
    public void pushRecent(String token) {
        if (contains(token)) {
            remove(token);
        }
        insertAt(0, token);
    }
  public void saveRecent()
  {
    StringBuilder emojiNames = new StringBuilder();
    int count = size();
    // The separator goes only between entries, so ["a","b"] is stored as "a~b".
    for (int c = 0; c < count; c++) {
      emojiNames.append(get(c));
      if (c < count - 1)
        emojiNames.append('~');
    }
    preferences()
      .edit()
      .putString("recent_stk", emojiNames.toString())
      .commit();
  }

  public void saveRecentPage(int pagestk) {
    preferences().edit().putInt("recent_pagestk", pagestk).commit();
  }
}
