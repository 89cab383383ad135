/*
 * A process-wide recent-emoticon list, newest first, kept in the "emoticon" preferences as a
 * single '~'-joined string under "recent_emotis", together with the last selected pager page under
 * "recent_pages". The list is loaded once, when getInstance first creates it. pushRecent changes
 * it only in memory and save writes it back, so pushes since the last save are not persisted until
 * save runs.
 */
package app.keyboard.emoticon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentEmoticonStore extends ArrayList {
    private static RecentEmoticonStore instance;
    private static final Object lock = new Object();

    private Context context;

    private RecentEmoticonStore(Context context) {
        this.context = context.getApplicationContext();
        load();
    }

    public static RecentEmoticonStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentEmoticonStore(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("emoticon", Context.MODE_PRIVATE);
    }

    private void load() {
        // Empty tokens are dropped, so an empty or missing value loads an empty list.
        String data = prefs().getString("recent_emotis", "");
        StringTokenizer tokenizer = new StringTokenizer(data, "~", false);
        while(tokenizer.hasMoreTokens()) {
            try {
                String value = new String(tokenizer.nextToken());
                this.append(value);
            } catch (NumberFormatException exception) {
                continue;
            }
        }
    }

    public void add(int index, Object value) {
        addAt(index, (String) value);
    }

    public void addAt(int index, String value) {
        super.add(index, value);
    }

    public boolean add(Object o) {
        return append((String) o);
    }

    public boolean append(String s) {
        return super.add(s);
    }

    public int getRecentPage() {
        // Defaults to 0, the recent page, when no page is stored.
        return prefs().getInt("recent_pages", 0);
    }

    public boolean remove(Object o) {
        return super.remove(o);
    }

    /**
     * The first existing copy is removed before the value is inserted at index 0, so a repeated
     * pick moves to the front instead of being added twice; the list has no size cap.
     */
    public void pushRecent(String value) {
        if (contains(value)) {
            super.remove(value);
        }
        addAt(0, value);
    }

    public void save() {
        StringBuilder out = new StringBuilder();
        int size = size();
        for(int i = 0; i < size; i++) {
            out.append((String) get(i));
            // The separator goes only between entries, so [A, B] becomes "A~B" and an empty list
            // is stored as an empty string.
            if (i < size - 1) {
                out.append('~');
            }
        }
        // commit() writes to storage synchronously before it returns.
        prefs().edit().putString("recent_emotis", out.toString()).commit();
    }

    public void setRecentPage(int page) {
        prefs().edit().putInt("recent_pages", page).commit();
    }
}
