/*
 * Copies bundled sticker and GIF assets, and their thumbnail folders, into app storage on a
 * background thread. It then extracts every zip archive found in the sticker and GIF folders and
 * deletes it. doInBackground drives the sequence: it lists an asset folder, makes the target
 * folder and copies each file through copyAssets and copyStream. For the two thumbnail folders it
 * also saves the base names as a JSON array in preferences. The completed flag links
 * doInBackground to onPostExecute.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import config.PrefKeys;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetDownloadTask extends AsyncTask<Void, Integer, Void> {
    Context context;
    SharedPreferences prefs;
    /**
     * Reused for each listing in doInBackground; after a run it holds the GIF thumbnail names.
     */
    String[] assetNames;
    /**
     * Set only at the end of doInBackground and read in onPostExecute; errors caught inside
     * copyAssets or unzip do not keep it false.
     */
    boolean completed = false;
    public AssetDownloadTask(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PrefKeys.prefsFileName, Context.MODE_PRIVATE);
    }
    /**
     * Each asset is copied on its own; a failure is logged and the loop moves on to the next name,
     * so one bad asset does not stop the rest. The streams opened for that name are closed either
     * way.
     */
    private void copyAssets(String[] assetNames, String dstFolderPath, String srcFolderPath) {
        AssetManager assetManager = context.getAssets();
        int length = assetNames.length;
        for (int i = 0; i < length; i++){
            // Both paths are built from the bare asset name, so each copy keeps the asset's file
            // name in the target folder.
            try (InputStream in = assetManager.open(srcFolderPath + "/" + assetNames[i]);
                 OutputStream out = new FileOutputStream(dstFolderPath + "/" + assetNames[i])) {
                copyStream(in,out);
                out.flush();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
        }
    }

    /**
     * Copies 1 KiB at a time until read reports end of stream, writing only the bytes actually
     * read; neither stream is closed here, the caller owns both.
     */
    private void copyStream(InputStream input, OutputStream output)
            throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = 0;
        while((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }

    private static void checkZipEntryPath(File outFile,String canonicalDestinationPath) throws Exception
    {
        // Rejects entries that resolve outside the destination directory
        final String canonicalOutFile = outFile.getCanonicalPath();
        // Both sides are canonical paths, so ".." segments and symbolic links are judged by where
        // they really resolve.
        if (!canonicalOutFile.startsWith(canonicalDestinationPath))
        {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalOutFile));
        }
    }

    private String[] listAssets(String sourcePath) throws IOException {
        AssetManager assetManager = this.context.getAssets();
        return assetManager.list(sourcePath);
    }

    /**
     * Reads entries in sequence from one stream; for each it checks the target path, makes the
     * needed folders and writes the bytes, replacing any file of that name.
     */
    public static void unzip(File zipfile, File directory) throws IOException {
        ZipInputStream zfile = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
        try {
            ZipEntry entry;
            byte data[] = new byte[8192];
            int size;
            while ((entry = zfile.getNextEntry()) != null) {
                final File outputFile = new File(directory, entry.getName());
                try {
                    // A rejected entry ends the whole extraction without an exception: earlier
                    // entries stay written, later ones are skipped.
                    checkZipEntryPath(outputFile,directory.getCanonicalPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // For a file entry the parent folder is made, so archives without separate
                // directory entries still extract.
                File file = entry.isDirectory() ? outputFile : outputFile.getParentFile();
                if (!file.isDirectory() && !file.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + file.getAbsolutePath());
                }
                if (entry.isDirectory()) {
                    continue;
                }

                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                try {
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies exactly one entry.
                    while ((size = zfile.read(data)) != -1){
                        fileOutputStream.write(data, 0, size);
                    }
                }
                finally{
                    fileOutputStream.close();
                }
            }
        } finally{
            zfile.close();
        }
    }

    /**
     * Each regular file present when a folder is listed is opened as a zip archive and extracted
     * into that same folder; an IOException stops the loop and leaves that archive in place.
     */
    public void unzipDownloadedFiles() throws IOException{

        // First unzip the stickers
        File stickersZipDir = new File(DensityUtils.stickerDirPath);
        if (stickersZipDir.exists() && stickersZipDir.isDirectory()) {
            File[] zipFiles = stickersZipDir.listFiles();
            if (zipFiles != null) {
                for (File zip : zipFiles) {
                    if (zip != null && zip.isFile()) {
                        unzip(zip, stickersZipDir);
                        // Runs after unzip returns, including when unzip stopped early on a
                        // rejected entry.
                        zip.delete();
                    }
                }
            } 
        } else {
            Log.e("KeypadDownloadThumbTask", "Stickers zip directory missing: " + stickersZipDir.getAbsolutePath());
        }

        File gifZipDir = new File(DensityUtils.gifDirPath);
        if (gifZipDir.exists() && gifZipDir.isDirectory()) {
            File[] zipFiles = gifZipDir.listFiles();
            if (zipFiles != null) {
                for (File zip : zipFiles) {
                    if (zip != null && zip.isFile()) {
                        unzip(zip, gifZipDir);
                        zip.delete();
                    }
                }
            } 
        } else {
            Log.e("KeypadDownloadThumbTask", "Gif zip directory missing: " + gifZipDir.getAbsolutePath());
        }

        
    }

    /**
     * Cuts each name at its first dot and stores the array as JSON under "gifnm": "dance.gif"
     * becomes "dance", "a.b.gif" becomes "a". A name without a dot makes indexOf return -1 and
     * substring throw.
     */
    public void saveGifNames(String[] gifNames){
        String[] justNames = new String[gifNames.length];

        for (int i=0;i<gifNames.length;i++){
            String pathName = gifNames[i];
            justNames[i] = pathName.substring(0,pathName.indexOf("."));
        }

        Gson helper = new Gson();
        String json = helper.toJson(justNames);

        prefs.edit().putString("gifnm", json).commit();
    }

    /**
     * Same cutting as saveGifNames, stored under "stknm".
     */
    public void saveStickerNames(String[] stickerNames){

        String[] justNames = new String[stickerNames.length];

        for (int i=0;i<stickerNames.length;i++){
            String pathName = stickerNames[i];
            justNames[i] = pathName.substring(0,pathName.indexOf("."));
        }

        Gson helper = new Gson();
        String json = helper.toJson(justNames);

        prefs.edit().putString("stknm", json).commit();
    }

    /**
     * Each folder is made before its copy, and unzipDownloadedFiles runs last so the archives
     * copied into the sticker and GIF folders are there to extract.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            assetNames = this.listAssets("Stickers");

            File folder = new File(DensityUtils.stickerDirPath);

            if (!folder.exists()) {
                folder.mkdirs();
            }
            copyAssets(assetNames, DensityUtils.stickerDirPath, "Stickers");

            assetNames = listAssets("stickersthumb");
            // The saved sticker names come from the thumbnail listing, not the full sticker
            // folder.
            saveStickerNames(assetNames);

            folder = new File(DensityUtils.stickerTempDirPath);

            if (!folder.exists()) {
                folder.mkdirs();
            }
            copyAssets(assetNames, DensityUtils.stickerTempDirPath, "stickersthumb");

            assetNames = listAssets("imagegif");
            folder = new File(DensityUtils.gifDirPath);

            if (!folder.exists()) {
                folder.mkdirs();
            }
            copyAssets(assetNames, DensityUtils.gifDirPath, "imagegif");

            assetNames = listAssets("imagegifthumb");
            saveGifNames(assetNames);

            folder = new File(DensityUtils.gifTempDirPath);

            if (!folder.exists()) {
                folder.mkdirs();
            }
            copyAssets(assetNames, DensityUtils.gifTempDirPath, "imagegifthumb");
            unzipDownloadedFiles();
            completed = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The first-run flag is cleared only when the setup ran through; after an IOException it
        // stays, so the setup runs again.
        if (completed) prefs.edit().putBoolean("firstrun", false).commit();
    }
}
