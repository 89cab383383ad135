package app.fenmenex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Process-wide list of recent strings, stored in preferences as one string joined by '~'.
 */
public class RecentEmojis extends ArrayList {
    private static RecentEmojis instance = null;
    private static final Object lock = new Object();
    private Context appContext = null;

    @Override
    public void add(int paramInt, Object paramObject) {
        addAt(paramInt, (String) paramObject);
    }

    @Override
    public boolean add(Object paramObject) {
        return addEmoji((String) paramObject);
    }

    private RecentEmojis(Context context) {
        this.appContext = context.getApplicationContext();
        load();
    }

    /**
     * Double-checked lock; instance is not volatile. The first caller's context decides which app
     * context is kept.
     */
    public static RecentEmojis getInstance(Context paramContext) {
        if (instance == null)
            synchronized (lock) {
                if (instance == null)
                    instance = new RecentEmojis(paramContext);
                return instance;
            }
        return instance;
    }

    private SharedPreferences prefs() {
        return this.appContext.getSharedPreferences("emojarts", 0);
    }

    /**
     * Tokens are split on '~', so an emoji that itself holds '~' comes back as several entries,
     * and empty tokens are dropped.
     */
    private void load() {
        String str = prefs().getString("recent_fenmenex", "");
        StringTokenizer localStringTokenizer = new StringTokenizer(str, "~");
        while (true) {
            if (!localStringTokenizer.hasMoreTokens())
                return;
            try {
                addEmoji(new String(localStringTokenizer.nextToken()));
            } catch (NumberFormatException localNumberFormatException) {
            }
        }
    }

    public void addAt(int paramInt, String paramString) {
        super.add(paramInt, paramString);
    }

    public boolean addEmoji(String paramString) {
        return super.add(paramString);
    }

    public int getRecentPage() {
        return prefs().getInt("recent_pageart", 0);
    }

    @Override
    public boolean remove(Object paramObject) {
        return super.remove(paramObject);
    }

    /**
     * Removes only the first equal entry and inserts at 0, so the list holds no duplicates of a
     * moved emoji and has no size cap.
     */
    public void moveToFront(String paramString) {
        if (contains(paramString))
            super.remove(paramString);
        addAt(0, paramString);
    }

    public void save() {
        StringBuilder localStringBuilder = new StringBuilder();
        int i = size();
        for (int j = 0; ; j++) {
            if (j >= i) {
                prefs().edit().putString("recent_fenmenex", localStringBuilder.toString()).commit();
                return;
            }
            localStringBuilder.append((String) get(j));
            // The separator goes between items only; for ["a","b"] the stored value is "a~b", and
            // an empty list stores "".
            if (j < i - 1)
                localStringBuilder.append('~');
        }
    }

    public void savePage(int paramInt) {
        prefs().edit().putInt("recent_pageart", paramInt).commit();
    }
}
