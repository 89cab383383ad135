package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Shared state of the sticker and GIF features: the pack folders (bundled and downloaded packs
 * live together), the store's current type, the sticker last picked in the keyboard, and dp to
 * px conversion.
 */
public class DensityUtils {
    /** Pack folders and their thumbnail folders; set by applyStorageState. */
    public static String stickerDirPath, stickerTempDirPath, gifDirPath, gifTempDirPath;
    /** What the store shows and downloads: "sticker" or "gif". */
    public static String currentType = "sticker";
    /** Which panel opened the store ("sticker" from the keyboard's sticker panel). */
    public static String openedFrom = "none";
    /** The sticker last tapped in the keyboard, and its place in its page. */
    public static String selectedSticker;
    /**
     * Starts at -1, before any sticker has been picked.
     */
    public static int selectedStickerIndex = -1;

    /**
     * Sets the pack folders under the app's external files folder while external storage is
     * mounted, else under its internal files folder.
     */
    public static void applyStorageState(Context context, String state, SharedPreferences prefs) {
        // getExternalFilesDir can return null even when storage is mounted. Both cases then fall
        // back to internal files.
        File root = Environment.MEDIA_MOUNTED.equals(state) ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        // Thumbnail folders sit beside the pack folders, not inside them. Root "/r" gives
        // "/r/stickers" and "/r/stickersthumb".
        stickerDirPath = root + "/stickers";
        stickerTempDirPath = root + "/stickersthumb";
        gifDirPath = root + "/gifs";
        gifTempDirPath = root + "/gifsthumb";
    }

    /**
     * A pack just downloaded by the store: returns the files of its folder, sorted, for the
     * keyboard's sticker panel.
     */
    public static String[] recordDownload(String name, String type) {
        // Any type other than "gif", null included, reads the sticker folder.
        File dir = new File("gif".equals(type) ? gifDirPath : stickerDirPath, name);
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable; the pack then has no
        // files.
        if (files != null) {
            for (File f : files) {
                // Subfolders are skipped; only plain files count.
                if (f.isFile()) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        String[] result = paths.toArray(new String[0]);
        // Sorted as path strings, so "10.png" comes before "2.png".
        Arrays.sort(result);
        // Every call marks the pack new. readStickerGroups clears the mark for packs it found on
        // disk.
        newStickerGroups.put(name, result);
        return result;
    }

    /** The emoji-art category texts, keyed as EmojiCategories reads them. */
    public static HashMap<String, String[]> fenmeNexCategories = new HashMap<>();
    static {
        // A HashMap keeps no order, so readers can't rely on iteration order.
        fenmeNexCategories.put("Christmas", new String[]{"*<:-)", "Merry Christmas!", "*\\o/*", "Ho ho ho!"});
        fenmeNexCategories.put("Flowers", new String[]{"@}-;-'---", "@-->--", "(@)", "--<-<-<@"});
        fenmeNexCategories.put("Food", new String[]{"c[_]", "(::)", "<:3 )", "=[:::]="});
        fenmeNexCategories.put("Fun", new String[]{":-P", "XD", "8-)", ":-D"});
        fenmeNexCategories.put("Gesture", new String[]{"\\(^_^)/", "d(^_^)b", "(^_^)/", "m(_ _)m"});
        fenmeNexCategories.put("Greetings", new String[]{"Hello!", "Good morning!", "Good night!", "Hi there (^_^)/"});
        fenmeNexCategories.put("Heart", new String[]{"<3", "<3 <3 <3", "(L)", "</3"});
        fenmeNexCategories.put("Kiss", new String[]{":-*", "(^3^)", ":-x", "(*^3^)"});
        fenmeNexCategories.put("Life", new String[]{"Keep smiling :-)", "Live and laugh", "One day at a time", "Never give up"});
        fenmeNexCategories.put("Mood", new String[]{":-)", ":-(", ":-|", ";-)"});
        fenmeNexCategories.put("Myart1", new String[]{"<(^.^)>", "(>'.')>", "<('.'<)", "^(^.^)^"});
        fenmeNexCategories.put("Myart2", new String[]{"[o_o]", "{o,o}", "/|\\ ^._.^ /|\\", "(o.o)"});
        fenmeNexCategories.put("Newyear", new String[]{"Happy New Year!", "*.*.* Cheers *.*.*", "Cheers! \\_/ \\_/", "New year, new me"});
        fenmeNexCategories.put("Pet", new String[]{"=^.^=", "(=^..^=)", "U^.^U", "(^._.^)"});
        fenmeNexCategories.put("Thanks", new String[]{"Thank you!", "Thanks a lot (^_^)", "Many thanks!", "TY :-)"});
        fenmeNexCategories.put("Valentine", new String[]{"Be mine <3", "I love you", "(^_^)<3(^_^)", "XOXO"});
        fenmeNexCategories.put("Weather", new String[]{"\\ | /  - O -  / | \\", "// rain //", "* snow *", "Sunny :-)"});
    }

    /** Sticker packs (name to its files) found in the sticker and GIF folders, and packs recorded since. */
    public static LinkedHashMap<String, String[]> stickerGroups = new LinkedHashMap<>();
    public static LinkedHashMap<String, String[]> newStickerGroups = new LinkedHashMap<>();

    /**
     * Reads stickerGroups from the pack folders, bundled and downloaded packs alike (the folders
     * are set first if no screen has set them); a pack read here is no longer new.
     */
    public static void readStickerGroups(Context context) {
        // The stored prefs aren't needed to set the folders, so null is passed.
        if (stickerDirPath == null) {
            applyStorageState(context, Environment.getExternalStorageState(), null);
        }
        // Rebuilt from disk each time, so deleted packs drop out.
        stickerGroups.clear();
        for (String type : new String[]{"sticker", "gif"}) {
            File[] packs = new File("gif".equals(type) ? gifDirPath : stickerDirPath).listFiles(File::isDirectory);
            if (packs == null) continue;
            // Sorted by path, so packs come in name order within each type, stickers before GIFs.
            Arrays.sort(packs);
            for (File pack : packs) {
                // A sticker pack and a GIF pack with the same name share one key. The GIF files
                // win, but the key keeps its first position.
                stickerGroups.put(pack.getName(), recordDownload(pack.getName(), type));
            }
        }
        // Afterwards newStickerGroups holds only packs that weren't found on disk.
        newStickerGroups.keySet().removeAll(stickerGroups.keySet());
    }

    /** Whole pixels for dp at the context's density (160 dpi is 1:1). */
    public static int dpToPx(Context context, float dp) {
        // For example, 10 dp at density 1.5 gives 15 px; halves round up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
