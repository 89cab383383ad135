/*
 * A process-wide list of strings, loaded once from the "emoticon1" preferences, where key
 * "recent_emotis1" holds the entries joined by '~'. getInstance creates the list on first use
 * under double-checked locking. The add overloads route to the typed append and addAt, which
 * insert the value cast to String.
 */
package app.keyboard.emoticon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class LegacyRecentStore extends ArrayList {
    private static LegacyRecentStore instance;
    private static final Object lock = new Object();

    private Context context;

    private LegacyRecentStore(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold the
        // caller's context.
        this.context = context.getApplicationContext();
        load();
    }

    public static LegacyRecentStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LegacyRecentStore(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("emoticon1", Context.MODE_PRIVATE);
    }

    private void load() {
        String data = prefs().getString("recent_emotis1", "");
        // StringTokenizer skips empty tokens, so "a~~b" loads two entries and a missing value
        // loads none.
        StringTokenizer tokenizer = new StringTokenizer(data, "~", false);
        while (tokenizer.hasMoreTokens()) {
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

    public boolean remove(Object o) {
        return super.remove(o);
    }

}
