/*
 * An Activity that lists downloadable sticker or GIF packs in a grid and installs the one the user
 * taps. Which kind it handles comes from DensityUtils.currentType, which is read again at each
 * step. On start it fetches a JSON catalog with Volley, drops packs whose names already exist in
 * the local pack folder, and hands the rest to a ThumbnailAdapter. A tap runs DownloadTask: it
 * saves the thumbnail to a temp folder, downloads the zip into the pack folder, unpacks it with a
 * path check on every entry, deletes the zip, adds the name to a JSON array in preferences and
 * removes the cell. FinishTask then records the download, sometimes after an interstitial ad; the
 * two tasks share progressDialog and downloadedFile through the enclosing Activity.
 */
package easy.dynamic_stickers;

import emoji.stickers.ThumbnailAdapter;

import model.StickerItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import easy.freekeyboard.telugukeyboard.ColorIds;
import easy.freekeyboard.telugukeyboard.DensityUtils;
import easy.freekeyboard.telugukeyboard.KeyboardState;
import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;
import easy.freekeyboard.telugukeyboard.KeyMainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import app.ads.InterstitialAdManager;
import easy.freekeyboard.telugukeyboard.NetworkChecker;
import util.TokenHelper;
import config.PrefKeys;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;

@SuppressLint("NewApi")
public class STICKERActivity extends Activity {

    /**
     * Holds the banner ad; loadBannerAd makes it visible or invisible depending on whether an ad
     * loads.
     */
    FrameLayout bannerContainer;

    String tokenId;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ProgressDialog progressDialog;
    ImageButton backButton;

    GridView gridView;
    /**
     * Raw list of StickerItem objects, filled by the parse methods. The adapter is built on this
     * same list in onCreate.
     */
    ArrayList items;
    TextView statusText;
    public Handler handler = new Handler();
    /**
     * Set by DownloadTask once the thumbnail is saved. FinishTask takes the recorded name from it
     * and DownloadTask.onCancelled deletes it.
     */
    File downloadedFile;
    ThumbnailAdapter stickerAdapter;

    /**
     * Taken from the "froms" intent extra and defaulting to "none"; onBackPressed uses it to
     * decide whether to add the "fromddata" extra.
     */
    String fromSource = "none";

    /**
     * Runs after a successful download and extraction. It records the pack off the main thread,
     * then confirms on the main thread.
     */
    public class FinishTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // The recorded name is the thumbnail file name without its last extension, e.g.
            // "cat.png" gives "cat". The type string passed along matches currentType.
            if (DensityUtils.currentType.equals("sticker"))
                DensityUtils.recordDownload(downloadedFile.getName().substring(0, downloadedFile.getName().lastIndexOf(".")).trim(), "sticker");
            else if (DensityUtils.currentType.equals("gif"))
                DensityUtils.recordDownload(downloadedFile.getName().substring(0, downloadedFile.getName().lastIndexOf(".")).trim(), "gif");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // DownloadTask.onPostExecute has already dismissed the dialog. The empty catch
                // makes sure a failure here cannot stop the toast.
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            try {
                Toast.makeText(getApplicationContext(), "Download Completed", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Throws unless the canonical form of target is dirPath itself or lies below it. Canonical
     * paths resolve ".." segments and links, so an entry named "../x" unpacked into "/data/s/"
     * resolves to "/data/x" and is rejected.
     */
    private static void checkZipEntryPath(File target, String dirPath) throws Exception {
        String canonicalDirPath = new File(dirPath).getCanonicalPath();
        String canonicalDestPath;

        canonicalDestPath = target.getCanonicalPath();

        // A separator is added before the prefix test so that a sibling such as "/data/sx" does
        // not pass as lying under "/data/s".
        String dirPrefix = canonicalDirPath.endsWith(File.separator)
                ? canonicalDirPath : canonicalDirPath + File.separator;
        if (!canonicalDestPath.equals(canonicalDirPath) && !canonicalDestPath.startsWith(dirPrefix))
            throw new Exception(
                    String.format("Found Zip Path Traversal Vulnerability with %s", canonicalDestPath));
    }

    /**
     * Only a null active network gives false. Any non-null NetworkInfo counts as connected,
     * whatever state it reports.
     */
    private boolean isNetworkConnected() {

        boolean connected = true;
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork == null) {
            connected = false;
        }
        return connected;
    }

    /**
     * Pads the root view by the system bar insets, since onCreate lets the layout draw behind the
     * bars.
     */
    private static WindowInsetsCompat applyInsetPadding(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    /**
     * Extracts path + zipname into path, so path must end with a separator (DownloadTask passes
     * stickerDir + "/"). Any IOException, including a rejected entry, makes it return false.
     * Entries written before the failure stay on disk.
     */
    private boolean unzip(String path, String zipname) {

        boolean success = true;
        //create a buffer to improve copy performance later.
        byte[] buffer = new byte[1024];
        // try-with-resources closes the zip stream whether extraction ends normally or by
        // exception.
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path + zipname)))) {
            ZipEntry ze;
            //now iterate through each item in the zip file
            while ((ze = zis.getNextEntry()) != null) {

                //the full path and filename of this item in the zip
                String fileName = ze.getName();
                //create a file object for this item
                File target = new File(path + fileName);
                // every entry must resolve inside the destination folder
                try {
                    // The check's Exception is wrapped as an IOException so that the outer catch
                    // treats it as a failed extraction. Extraction stops at that entry.
                    checkZipEntryPath(target, path);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                if (ze.isDirectory()) {
                    //when the item is a directory, create it on the file system
                    target.mkdirs();
                } else {
                    //when it's a file, write it:
                    //create an output stream to write the data
                    try (FileOutputStream fos = new FileOutputStream(target)) {
                        //because zip files could contain hundreds of files
                        //go through them one by one and unpack
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the whole archive, so this loop copies exactly one file.
                        while ((len = zis.read(buffer)) != -1) {
                            //write the current file to the output stream
                            //but only write the bytes that were read
                            fos.write(buffer, 0, len);
                        }
                    }
                    //close current item in the zip
                    zis.closeEntry();
                }
            }
        } catch (IOException e) {
            // Failure is reported only through the return value. The stack trace goes to the log.
            success = false;
            e.printStackTrace();

        }
        return success;

    }

    /**
     * Downloads one pack in the background and reports percent progress to progressDialog. It
     * yields true only when the thumbnail download, zip download and extraction all complete
     * without an exception.
     */
    public class DownloadTask extends AsyncTask<Void, String, Boolean> {

        int position;
        File zipFile;
        String fileUrl, zipUrl, stickerDir, tempDir, fileName;
        boolean cancelled = false;

        /**
         * The target folders are chosen from currentType at construction time, not when the task
         * runs.
         */
        public DownloadTask(String fileUrl, String zipUrl, int position) {
            this.position = position;
            this.fileUrl = fileUrl;
            this.zipUrl = zipUrl;
            if (DensityUtils.currentType.equals("sticker")) {
                stickerDir = DensityUtils.stickerDirPath;
                tempDir = DensityUtils.stickerTempDirPath;
            } else if (DensityUtils.currentType.equals("gif")) {
                stickerDir = DensityUtils.gifDirPath;
                tempDir = DensityUtils.gifTempDirPath;


            }

        }

        private void startFinishTask() {
            new FinishTask().execute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            int count;

            try {

                URL url = new URL(fileUrl);
                File file = new File(fileUrl);
                ///////////thumb downloading
                File tempFolder = new File(tempDir);
                if (!tempFolder.exists()) {
                    tempFolder.mkdirs();
                }
                // fileName keeps the thumbnail name up to its first dot, e.g. "cat.v2.png" gives
                // "cat". This is the value later saved in preferences.
                fileName = file.getName().substring(0, file.getName().indexOf("."));

                // Copies one byte at a time; the buffered streams keep this from turning into one
                // system call per byte.
                try (InputStream in = new BufferedInputStream(url.openStream());
                     OutputStream out = new BufferedOutputStream(new FileOutputStream(tempFolder + "/" + file.getName()))) {
                    int nextByte;
                    while ((nextByte = in.read()) != -1) {
                        out.write(nextByte);
                    }
                }

                // Published to the Activity field so that FinishTask and onCancelled can reach the
                // saved thumbnail.
                downloadedFile = new File(tempFolder + "/" + file.getName());

                ///////////////////////////////////zip file download//////////////////////

                String zipPath = zipUrl.substring(0, zipUrl.lastIndexOf('.'));

                URL zUrl = new URL(zipUrl);
                URLConnection connection = zUrl.openConnection();
                connection.connect();
                // getContentLength gives -1 when the server sends no length. The progress code
                // below checks for that.
                int lenghtOfFile = connection.getContentLength();

                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                // openStream opens a fresh connection. The connection above served only to read
                // the length.
                InputStream zip = new BufferedInputStream(zUrl.openStream());

                File folder = new File(stickerDir);

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File zfile = new File(zipPath);
                String zipFileName = zfile.getName();

                // The zip is written straight into the pack folder under the name "pack1.zip", the
                // same name unzip is given below.
                zipFile = new File(folder, zipFileName + ".zip");

                // The Java 9 form try (zip; ...) closes the stream that was already opened, along
                // with the new file stream.
                try (zip; OutputStream zout = new FileOutputStream(zipFile)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = zip.read(data)) != -1) {
                        // Progress is cumulative bytes over the total, e.g. 512 of 2048 bytes
                        // publishes "25". The long multiply avoids int overflow on large files.
                        total += count;
                        // publishing the progress, when the server gave the length
                        if (lenghtOfFile > 0)
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        zout.write(data, 0, count);
                    }
                    zout.flush();
                }

                // Extraction is skipped when the cancelled flag is set. That flag is set only by
                // onCancelled.
                if (!cancelled) {

                    File packFile = new File(zipPath);
                    // The zip is deleted whether or not extraction succeeded. A failed extraction
                    // still returns false.
                    boolean unzipped = unzip(stickerDir + "/", packFile.getName() + ".zip");
                    zipFile.delete();
                    if (!unzipped) return false;
                }

            } catch (Exception e) {
                // Any exception, such as a malformed URL, an I/O error or a missing dot in a name,
                // ends the task with false and the "Download Failed" toast.
                return false;
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            // Progress arrives as a string percentage and is parsed back to an int for the 0–100
            // dialog.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Deletes whatever partial thumbnail and zip exist. The empty catch keeps a failed delete
         * from stopping the flag being set.
         */
        @Override
        protected void onCancelled() {
            try {
                if (downloadedFile != null && downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                if (zipFile != null && zipFile.exists()) {
                    zipFile.delete();
                }
            } catch (Exception e) {
            }
            cancelled = true;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);

            try {
                // On failure the dialog closes with a toast. On success the name is saved, the
                // cell removed and FinishTask started. When cancelled, nothing here happens.
                if (!cancelled && !result) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_LONG).show();
                } else if (!cancelled) {

                    // The preference holds a JSON array of names and defaults to "[]". For
                    // example, ["a"] plus "cat" becomes ["a","cat"]; an existing name is appended
                    // again rather than skipped.
                    String prev = prefs.getString(prefsKey, "[]");
                    Gson gson = new Gson();
                    String savedNames[] = gson.fromJson(prev, String[].class);
                    List<String> list = new ArrayList<String>(Arrays.asList(savedNames));
                    list.add(fileName);
                    savedNames = list.toArray(new String[list.size()]);
                    prev = gson.toJson(savedNames);

                    prefs.edit().putString(prefsKey, prev).apply();
                    // position is the grid index captured at tap time, so the tapped cell is the
                    // one removed.
                    stickerAdapter.removeItem(position);
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }

                    // When an interstitial may be shown, FinishTask starts from the ad's callback.
                    // Otherwise it starts at once, so the record and toast happen in both cases.
                    if (InterstitialAdManager.canShowInterstitial(STICKERActivity.this)) {
                        InterstitialAdManager.showInterstitialAd(STICKERActivity.this, "STICKET_INTERSTITIAL", () -> startFinishTask());
                    } else {
                        new FinishTask().execute();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            cancelled = false;
            // A non-cancelable horizontal dialog from 0 to 100. The user cannot dismiss it; only
            // the task's own completion paths close it.
            progressDialog = new ProgressDialog(STICKERActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Downloading file..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();
            super.onPreExecute();
        }

    }

    /**
     * The preference key for saved names: "stknm" for stickers, "gifnm" for GIFs. It is set in
     * onCreate.
     */
    String prefsKey;

    /**
     * Expects an object with a "Sticker" array whose items carry Name, thumb and url. Only packs
     * not found locally, and only while the type is "sticker", are added. The status text is
     * hidden even when nothing is added. A JSON error leaves it showing.
     */
    public void parseStickerJson(String result) {

        JSONObject jObj;
        try {
            jObj = new JSONObject(result);
            JSONArray array = jObj.getJSONArray("Sticker");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (!isAlreadyDownloaded(object.getString("Name")) && DensityUtils.currentType.equals("sticker")) {
                    // Both thumb and url are relative paths, joined onto the sticker store base.
                    String fileurl = "https://content.example/store/sticker/" + object.getString("thumb");
                    String zipurl = "https://content.example/store/sticker/" + object.getString("url");
                    StickerItem item = new StickerItem(fileurl, zipurl);
                    items.add(item);
                }
            }
            statusText.setVisibility(View.GONE);
            if (items.size() > 0) {
                // The adapter gets the list only when it is non-empty, so an empty catalog leaves
                // the grid unchanged.
                stickerAdapter.setItems(items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors parseStickerJson for the "Gif" array and the GIF store base, adding items only while
     * the type is "gif".
     */
    public void parseGifJson(String result) {

        JSONObject jObj;
        try {
            jObj = new JSONObject(result);
            JSONArray array = jObj.getJSONArray("Gif");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (!isAlreadyDownloaded(object.getString("Name")) && DensityUtils.currentType.equals("gif")) {
                    String fileurl = "https://content.example/store/gif/" + object.getString("thumb");
                    String zipurl = "https://content.example/store/gif/" + object.getString("url");
                    StickerItem item = new StickerItem(fileurl, zipurl);
                    items.add(item);
                }
            }
            statusText.setVisibility(View.GONE);
            if (items.size() > 0) {
                stickerAdapter.setItems(items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any type other than "sticker" fetches the GIF catalog. The return value is always empty:
     * results arrive through the listeners, which Volley by default calls on the main thread. Each
     * call builds a new request queue.
     */
    public String requestCatalog(String type) {

        if (type.equals("sticker")) {
            StringRequest stringRequest = new StringRequest("https://content.example/store/stiker.json",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseStickerJson(response);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The status text was made visible by FetchListTask.onPreExecute, so
                            // this message is shown in place of the grid.
                            statusText.setText("Store not available, please try again");
                        }
                    });
            Volley.newRequestQueue(this).add(stringRequest);
        } else {

            StringRequest stringRequest = new StringRequest("https://content.example/store/gif.json",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseGifJson(response);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            statusText.setText("Store not available, please try again");
                        }
                    });
            Volley.newRequestQueue(this).add(stringRequest);

        }
        return "";
    }


    /**
     * Wraps requestCatalog. The background step only queues the Volley request, so onPostExecute
     * runs before the catalog arrives and does nothing with it.
     */
    public class FetchListTask extends AsyncTask<Void, Void, String> {

        String stickerType;

        public FetchListTask(String type) {
            // Reads prefs, so onCreate must assign prefs before this task is constructed.
            tokenId = prefs.getString("tokenid", "");
            stickerType = type;
        }

        @Override
        protected String doInBackground(Void... params) {
            requestCatalog(stickerType);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            // The status text shows until a parse method hides it on success.
            statusText.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }
    }

    /**
     * Returns true when an entry in the pack folder has exactly the given name, case-sensitive.
     * The folder is created first when missing, so a fresh install returns false for every name.
     */
    public boolean isAlreadyDownloaded(String name) {

        String dirPath = null;
        if (DensityUtils.currentType.equals("sticker")) {
            dirPath = DensityUtils.stickerDirPath;
        } else if (DensityUtils.currentType.equals("gif")) {
            dirPath = DensityUtils.gifDirPath;

        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String[] fileNames = dir.list();
        boolean found = false;
        for (String existing : fileNames) {
            if (existing.equals(name))
                found = true;
        }
        return found;
    }

    TextView titleText;

    /**
     * Shows an AdMob banner only when the "IS_ADS", "IS_ADMOB" and "STICKET_BANNER" flags are all
     * true and an ad unit id is stored. Otherwise the container is hidden.
     */
    public void loadBannerAd(FrameLayout container) {

        SharedPreferences defPrefs = getSharedPreferences("app_version_code", MODE_PRIVATE);
        boolean isAds = defPrefs.getBoolean("IS_ADS", false);
        boolean isAdmob = defPrefs.getBoolean("IS_ADMOB", false);
        boolean isStickerBanner = defPrefs.getBoolean("STICKET_BANNER", false);

        boolean show = isAds && isAdmob && isStickerBanner;
        String adUnitId = defPrefs.getString("ADMOB_BANNER", "");

        if (show && !TextUtils.isEmpty(adUnitId)) {
            BaseAdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adUnitId);
            container.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Log.e("BannerAd", "Failed to load: " + error.getMessage());
                    // INVISIBLE rather than GONE keeps the banner's space in the layout.
                    container.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    Log.d("BannerAd", "Banner loaded");
                    container.setVisibility(View.VISIBLE);
                }
            });


            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            Log.e("BannerAd", "No Ad Unit ID from server");
            container.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Resets the shared keyboard state before leaving.
        KeyboardState.state = 0;

        // Both branches restart KeyMainActivity with CLEAR_TOP and finish this Activity. Only the
        // "none" source adds "fromddata"="other".
        if (fromSource.equals("none")) {

            Intent intent = new Intent(STICKERActivity.this, KeyMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("fromddata", "other");

            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(STICKERActivity.this, KeyMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();
        }

        super.onBackPressed();
    }

    /**
     * Sets up the edge-to-edge window, preferences, ads, views and adapter, in that order. It then
     * starts the catalog fetch only when a network is available and wires the grid clicks to
     * DownloadTask.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySticker);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Drawing behind the system bars is paired with applyInsetPadding on the root so that
        // content is not covered.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.root), STICKERActivity::applyInsetPadding);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, ColorIds.statusBar));
        window.getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        // Must come before FetchListTask is built and before any DownloadTask finishes, since both
        // read prefs.
        prefs = getSharedPreferences(PrefKeys.PREFS, MODE_PRIVATE);
        prefsEditor = prefs.edit();


        fromSource = "none";
        try {
            // The catch covers an intent with no extras, where getExtras returns null.
            fromSource = getIntent().getExtras().getString("froms", "none");
        } catch (Exception e) {
            fromSource = "none";
        }

        InterstitialAdManager.showTieredInterstitial(this, "STICKET_INTERSTITIAL");

        bannerContainer =  findViewById(ViewIds.bannerContainer);
        loadBannerAd(bannerContainer);

        tokenId = prefs.getString("tokenid", "");

        // An empty stored token triggers TokenHelper.requestToken with the argument 1.
        if (tokenId.equals("")) {
            TokenHelper.requestToken(getApplicationContext(), 1);
        }

        backButton = (ImageButton) findViewById(ViewIds.backButton);
        gridView = (GridView) findViewById(ViewIds.gridView);
        statusText = (TextView) findViewById(ViewIds.statusText);
        titleText = (TextView) findViewById(ViewIds.titleText);
        // The title and the preference key both follow currentType. Neither is set for any other
        // value.
        if (DensityUtils.currentType.equals("sticker")) {
            titleText.setText("Sticker Store");
            prefsKey = "stknm";
        } else if (DensityUtils.currentType.equals("gif")) {
            titleText.setText("Gif Store");
            prefsKey = "gifnm";
        }
        items = new ArrayList();
        // The adapter wraps the same list the parse methods later fill.
        stickerAdapter = new ThumbnailAdapter(getApplicationContext(), items);
        gridView.setAdapter(stickerAdapter);

        // When offline, a message is shown and no catalog is fetched; the grid stays empty until
        // the Activity is recreated.
        if (!NetworkChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {

            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Please Connect to Internet");
        } else {

            // executeOnExecutor runs the task on the thread pool instead of the serial executor,
            // so it is not queued behind other AsyncTasks.
            new FetchListTask(DensityUtils.currentType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STICKERActivity.this.onBackPressed();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item's URLs and its grid position go to DownloadTask. The position is used
                // later to remove this cell.
                StickerItem item = (StickerItem) parent.getItemAtPosition(position);
                if (isNetworkConnected()) {
                    new DownloadTask(item.thumbUrl, item.zipUrl, position).execute();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection Found", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

    }

    /**
     * Static entry point to the private unzip, with the same rules: stickerDir must end with a
     * separator, and false means some entry failed or was rejected.
     */
    static boolean extractZipInto(STICKERActivity stickerActivity, String stickerDir, String name) {
        return stickerActivity.unzip(stickerDir, name);
    }

    /**
     * Only defers to the superclass; downloads and ad requests keep running after the Activity
     * pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }


}
