/*
 * Drives the sticker store against a local content server. The store lists the served packs that
 * are not already on the device. A tap downloads a pack, unpacks it into its folder, keeps a
 * preview and records the name once in the "stknm" preference. A failed download shows a toast and
 * leaves the list and the record unchanged. Zip entries whose path leaves the target folder are
 * not extracted.
 */
package easy.dynamic_stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;

import easy.freekeyboard.telugukeyboard.AssetDownloadTask;
import easy.freekeyboard.telugukeyboard.DensityUtils;
import easy.freekeyboard.telugukeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The "stknm" key in this preference file holds a JSON array of recorded pack names.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_version_code", 0);

    /**
     * Polls up to 500 times. Each round sleeps 20 ms of real time so background downloads can
     * progress, then advances the main looper 100 ms so posted UI updates run. The check is made
     * once more after the loop to fail with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void storeListsPacksNotOnDeviceAndDownloadsOne() throws Exception {
        // Serves the files under the stub data folder on port 443 for the duration of the test.
        ContentServer server = new ContentServer(new File("stubs/stubserver/data")).start(443);
        try {
            // With storage "mounted", this sets the sticker and temp folder paths used below.
            DensityUtils.applyStorageState(app, "mounted", prefs);
            // the bundled pack is on the device already
            new File(DensityUtils.stickerDirPath, "Classic").mkdirs();
            prefs.edit().putString("stknm", "[\"Classic\"]").commit();
            DensityUtils.currentType = "sticker";
            STICKERActivity store = Robolectric.buildActivity(STICKERActivity.class).setup().get();
            GridView grid = store.findViewById(R.id.gridView);
            // Three packs are served; Classic has a folder, so it is left out.
            waitFor(() -> grid.getAdapter().getCount() == 2);   // Hearts and Smiles, not Classic
            // Downloads Hearts. Afterwards the grid drops to one entry and the dialog closes at
            // 100. The zip is gone after extraction, the preview stays in the temp folder and the
            // name is appended once.
            grid.performItemClick(null, 0, 0);
            waitFor(() -> grid.getAdapter().getCount() == 1 && !store.progressDialog.isShowing());
            assertTrue(new File(DensityUtils.stickerDirPath, "Hearts/2.png").isFile());
            assertFalse(new File(DensityUtils.stickerDirPath, "Hearts.zip").exists());
            assertTrue(new File(DensityUtils.stickerTempDirPath, "Hearts.png").isFile());
            assertEquals(100, store.progressDialog.getProgress());
            assertEquals("recorded once", "[\"Classic\",\"Hearts\"]", prefs.getString("stknm", ""));

            DensityUtils.currentType = "gif";
            // The gif type lists its own packs; one is served.
            STICKERActivity gifs = Robolectric.buildActivity(STICKERActivity.class).setup().get();
            GridView gifGrid = gifs.findViewById(R.id.gridView);
            waitFor(() -> gifGrid.getAdapter().getCount() == 1);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedDownloadIsReportedAndNotRecorded() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/stubserver/data")).start(443);
        try {
            DensityUtils.applyStorageState(app, "mounted", prefs);
            prefs.edit().putString("stknm", "[\"Classic\"]").commit();
            DensityUtils.currentType = "sticker";
            STICKERActivity store = Robolectric.buildActivity(STICKERActivity.class).setup().get();
            GridView grid = store.findViewById(R.id.gridView);
            // No Classic folder is made in this test, so all three packs are listed although
            // Classic is recorded.
            waitFor(() -> grid.getAdapter().getCount() == 3);
            // a file where the pack's folder goes: the archive can't be written out
            new File(DensityUtils.stickerDirPath, "Hearts").createNewFile();
            grid.performItemClick(null, 1, 0);
            waitFor(() -> !store.progressDialog.isShowing());
            assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(DensityUtils.stickerDirPath, "Hearts.zip").exists());
            // the server is gone: the download itself fails
            server.stop();
            ShadowToast.reset();
            grid.performItemClick(null, 2, 0);
            waitFor(() -> !store.progressDialog.isShowing());
            assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
            // Both failures leave the list at three and the record unchanged.
            assertEquals(3, grid.getAdapter().getCount());
            assertEquals("[\"Classic\"]", prefs.getString("stknm", ""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void zipEntriesThatLeaveTheirFolderAreNotWritten() throws Exception {
        File dir = Files.createTempDirectory("packs").toFile();
        File pack = new File(dir, "pack");
        pack.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(pack, "p.zip")))) {
            zip.putNextEntry(new ZipEntry("p/"));
            zip.putNextEntry(new ZipEntry("p/1.png"));
            zip.write(1);
            // An entry whose path climbs out of the target folder, written after a valid one.
            zip.putNextEntry(new ZipEntry("../evil.png"));
            zip.write(2);
        }
        STICKERActivity store = Robolectric.buildActivity(STICKERActivity.class).get();
        // Extraction returns false on the escaping entry. The entries before it are still written,
        // and nothing lands outside the pack folder.
        assertFalse(STICKERActivity.extractZipInto(store, pack + "/", "p.zip"));
        assertTrue(new File(pack, "p/1.png").isFile());
        assertFalse(new File(dir, "evil.png").exists());

        // unzip writes the valid entry under the new target and skips the escaping one without
        // throwing.
        AssetDownloadTask.unzip(new File(pack, "p.zip"), new File(dir, "other"));
        assertTrue(new File(dir, "other/p/1.png").isFile());
        assertFalse(new File(dir, "evil.png").exists());
    }
}
