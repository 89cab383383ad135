/*
 * Keeps one process-wide list of recently chosen emoji, together with the last pager page. Both
 * are persisted in private shared preferences; the list is stored as a single string joined with
 * '~'. load runs once, when the instance is created. moveToFront changes only memory, so save must
 * be called to write the list back. The add overloads route into addAt and addEmoji, so adapters
 * and callers share one list.
 */
package app.fenmenex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentEmojis extends ArrayList {
    private static RecentEmojis instance = null;
    private static final Object lock = new Object();
    private Context appContext = null;

    @Override
    public void add(int index, Object emoji) {
        addAt(index, (String) emoji);
    }

    @Override
    public boolean add(Object emoji) {
        return addEmoji((String) emoji);
    }

    private RecentEmojis(Context context) {
        this.appContext = context.getApplicationContext();
        load();
    }

    /**
     * Creates the single instance lazily, under the lock. Later calls ignore their context
     * argument.
     */
    public static RecentEmojis getInstance(Context context) {
        if (instance == null)
            synchronized (lock) {
                if (instance == null)
                    instance = new RecentEmojis(context);
                return instance;
            }
        return instance;
    }

    private SharedPreferences prefs() {
        return this.appContext.getSharedPreferences("emojarts", Context.MODE_PRIVATE);
    }

    private void load() {
        String data = prefs().getString("recent_fenmenex", "");
        // StringTokenizer skips empty tokens, so an empty stored string yields an empty list and
        // "a~~b" yields two entries.
        StringTokenizer tokenizer = new StringTokenizer(data, "~");
        while (true) {
            if (!tokenizer.hasMoreTokens())
                return;
            try {
                addEmoji(new String(tokenizer.nextToken()));
            } catch (NumberFormatException e) {
            }
        }
    }

    public void addAt(int index, String emoji) {
        super.add(index, emoji);
    }

    public boolean addEmoji(String emoji) {
        return super.add(emoji);
    }

    public int getRecentPage() {
        return prefs().getInt("recent_pageart", 0);
    }

    @Override
    public boolean remove(Object emoji) {
        return super.remove(emoji);
    }

    /**
     * Example: for the list [a, b, c], moveToFront("c") gives [c, a, b]. A new emoji is inserted
     * at index 0, and the list is not trimmed to any size.
     */
    public void moveToFront(String emoji) {
        if (contains(emoji))
            super.remove(emoji);
        addAt(0, emoji);
    }

    public void save() {
        StringBuilder out = new StringBuilder();
        int i = size();
        // For three entries this builds "a~b~c", with no trailing separator, then writes it
        // synchronously with commit.
        for (int j = 0; ; j++) {
            if (j >= i) {
                prefs().edit().putString("recent_fenmenex", out.toString()).commit();
                return;
            }
            out.append((String) get(j));
            if (j < i - 1)
                out.append('~');
        }
    }

    public void savePage(int page) {
        prefs().edit().putInt("recent_pageart", page).commit();
    }
}
