package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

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
    public static int selectedStickerIndex = -1;

    /**
     * Sets the pack folders under the app's external files folder while external storage is
     * mounted, else under its internal files folder.
     */
    public static void applyStorageState(Context context, String state, SharedPreferences prefs) {
        File root = Environment.MEDIA_MOUNTED.equals(state) ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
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
        File dir = new File("gif".equals(type) ? gifDirPath : stickerDirPath, name);
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        String[] result = paths.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }

    /** Whole pixels for dp at the context's density (160 dpi is 1:1). */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
