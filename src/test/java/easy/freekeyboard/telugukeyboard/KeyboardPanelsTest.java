/*
 * Drives the three panels of the running keyboard through its shortcut bar. Taps reach an EditText
 * through the keyboard's input connection. Recents are kept in memory and written to shared
 * preferences when the panel gives way to the keys, and a panel reopens on the page it was left
 * on. Static singletons and sticker paths are reset before each test so recents and packs from one
 * test cannot reach the next. Sticker and gif packs are created on disk first, since the sticker
 * panel builds one tab per pack.
 */
package easy.freekeyboard.telugukeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.fenmenex.EmojiCategories;
import app.fenmenex.EmojiPopup;
import app.fenmenex.RecentEmojis;
import app.keyboard.emoticon.EmoticonPopupPanel;
import app.keyboard.emoticon.RecentEmoticonStore;
import emoji.stickers.RecentStickers;
import emoji.stickers.StickerPopup;

/** The three panels inside the running keyboard, opened from its shortcut bar. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private KeypadSoftKeyboard kb;
    private EditText field;

    @Before
    public void setUp() throws Exception {
        // Clears each recents store's singleton and the settings singleton, so every test starts
        // with no recents and freshly read settings.
        for (Class<?> c : new Class<?>[]{RecentEmojis.class, RecentEmoticonStore.class, RecentStickers.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
        DensityUtils.stickerDirPath = null;
        DensityUtils.newStickerGroups.clear();
        // Even with storage "removed" the sticker and gif paths are set; pack() writes into them.
        DensityUtils.applyStorageState(app, "removed", null);
        pack(DensityUtils.stickerDirPath, "Cats", "a.png", "b.png");
        pack(DensityUtils.gifDirPath, "Dogs", "c.gif");
        start();
    }

    /**
     * Each file's content is its own name, so every file is non-empty.
     */
    private static void pack(String dir, String name, String... files) throws Exception {
        new File(dir, name).mkdirs();
        for (String f : files) {
            try (FileOutputStream out = new FileOutputStream(new File(dir + "/" + name, f))) {
                out.write(f.getBytes());
            }
        }
    }

    /** A new keyboard over a new field of the app "com.example.chat". */
    private void start() {
        // Only create() runs; the fields the IME framework would supply are set by reflection. The
        // connection comes from the field, so commits land in its text. The package name is what a
        // shared sticker is aimed at.
        kb = Robolectric.buildService(KeypadSoftKeyboard.class).create().get();
        field = new EditText(app);
        EditorInfo info = new EditorInfo();
        ReflectionHelpers.setField(kb, "mStartedInputConnection", field.onCreateInputConnection(info));
        info.packageName = "com.example.chat";
        ReflectionHelpers.setField(kb, "mInputEditorInfo", info);
        // The input view must exist before onStartInputView fills it for this editor.
        kb.onCreateInputView();
        kb.onStartInputView(info, false);
    }

    /** Taps a shortcut icon (0 emoji art, 1 emoticons, 2 stickers); returns what shows in place of the keys. */
    private View icon(int which) {
        // Whatever replaced the keys sits at child 0 of keysFrame. Tapping the same icon again
        // puts the keyboard view back.
        kb.shortcutBar.getChildAt(which).performClick();
        return kb.keysFrame.getChildAt(0);
    }

    /** The panel's pager, after a tap on the tab with the given id (0: none). */
    private static ViewPager pager(View panel, int pagerId, int tabId) {
        if (tabId != 0) panel.findViewById(tabId).performClick();
        return panel.findViewById(pagerId);
    }

    /** Taps the item at a position of the pager's current page. */
    private static void tap(ViewPager pager, int gridId, int position) {
        // Builds the current page straight from the adapter, clicks the grid item's view, then
        // removes the page again.
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        GridView grid = page.findViewById(gridId);
        grid.getAdapter().getView(position, null, grid).performClick();
        pager.getAdapter().destroyItem(pager, pager.getCurrentItem(), page);
    }

    private String prefs(String file, String key) {
        return app.getSharedPreferences(file, 0).getString(key, null);
    }

    @Test
    public void emojiArtTypesKeepsRecentsDeletesAndReopensOnItsPage() {
        View panel = icon(0);
        ViewPager pager = pager(panel, ViewIds.fenmeNexPager, 0);
        // With no recents the pager opens at item 1, not 0.
        assertEquals(1, pager.getCurrentItem()); // no recents yet: the first category
        pager = pager(panel, ViewIds.fenmeNexPager, ViewIds.tabHeart);
        tap(pager, ViewIds.gridView, 0);
        tap(pager, ViewIds.gridView, 1);
        // Taps 0, 1, 0 type "<3", "<3 <3 <3" and "<3" back to back. The recents list holds the two
        // distinct items, with no repeat for the second "<3".
        tap(pager, ViewIds.gridView, 0);
        assertEquals("<3<3 <3 <3<3", field.getText().toString());
        assertEquals(List.of("<3", "<3 <3 <3"), new ArrayList<>(RecentEmojis.getInstance(app)));
        // Backspace removes one character, and recents are not saved while the panel stays open.
        panel.findViewById(ViewIds.backspaceButton).performClick();
        assertEquals("<3<3 <3 <3<", field.getText().toString());
        assertNull(prefs("emojarts", "recent_fenmenex"));

        // Returning to the keys saves the recents joined by "~".
        assertSame(kb.keyboardView, icon(0)); // the icon again: back to the keys, recents saved
        assertEquals("<3~<3 <3 <3", prefs("emojarts", "recent_fenmenex"));
        // The panel reopens on the page it was on when closed, item 7 after the heart tab.
        assertEquals(7, pager(icon(0), ViewIds.fenmeNexPager, 0).getCurrentItem());
    }

    @Test
    public void emoticonsTypeKeepRecentsCloseAndReopenOnTheirPage() {
        View panel = icon(1);
        ViewPager pager = pager(panel, ViewIds.emoticonPager, ViewIds.emoticonTabSetC);
        tap(pager, ViewIds.emoticonGrid, 0);
        tap(pager, ViewIds.emoticonGrid, 1);
        tap(pager, ViewIds.emoticonGrid, 0);
        assertEquals("(T_T)(;_;)(T_T)", field.getText().toString());
        assertEquals(List.of("(T_T)", "(;_;)"), new ArrayList<>(RecentEmoticonStore.getInstance(app)));

        panel.findViewById(ViewIds.emoticonCloseButton).performClick();
        assertSame(kb.keyboardView, kb.keysFrame.getChildAt(0));
        // The close button returns the keys and saves the recents, again joined by "~".
        assertEquals("(T_T)~(;_;)", prefs("emoticon", "recent_emotis"));
        pager = pager(icon(1), ViewIds.emoticonPager, 0);
        // Reopens on item 3, the page of the set C tab used before closing.
        assertEquals(3, pager.getCurrentItem());
        // Item 1 on the recents page is "(;_;)", so a tap there types it again.
        pager = pager(kb.keysFrame.getChildAt(0), ViewIds.emoticonPager, ViewIds.emoticonTabRecent);
        tap(pager, ViewIds.emoticonGrid, 1);
        assertEquals("(T_T)(;_;)(T_T)(;_;)", field.getText().toString());
    }

    @Test
    public void stickerIsSharedIntoTheEditorsAppAndKeptInRecents() throws Exception {
        View panel = icon(2);
        LinearLayout tabs = panel.findViewById(ViewIds.sticker_tabs);
        // One Recent tab plus one tab per pack: Cats and Dogs.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Recent", ((TextView) tabs.getChildAt(0)).getText());
        // Tab 2 is the gif pack Dogs, so the share below carries an image/gif.
        tabs.getChildAt(2).performClick();
        ViewPager pager = pager(panel, ViewIds.sticker_pager, 0);
        tap(pager, ViewIds.sticker_grid, 0);

        // A sticker tap starts ACTION_SEND aimed at the editor's package. The stream is a content
        // URI whose display name is the file's name.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.chat", share.getPackage());
        assertEquals("image/gif", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("c.gif", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        String gif = new File(DensityUtils.gifDirPath, "Dogs/c.gif").getAbsolutePath();
        assertEquals(List.of(gif), new ArrayList<>(RecentStickers.getInstance(app)));

        // The settings button opens the sticker store activity.
        panel.findViewById(ViewIds.sticker_settings).performClick();
        assertEquals("easy.dynamic_stickers.STICKERActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        icon(2); // back to the keys: recents saved
        assertEquals(gif, app.getSharedPreferences("emojstk", 0).getString("recent_stk", null));
        // Reopens on item 2, where the sticker was tapped.
        assertEquals(2, pager(icon(2), ViewIds.sticker_pager, 0).getCurrentItem());
    }

    /** The sticker panel's tabs once the store has recorded the pack "Owls" since the panel was built. */
    private LinearLayout tabsAfterTheStoreRecordsOwls() throws Exception {
        // Two taps open and close the panel, so it is built before the pack is recorded; the third
        // tap opens it again.
        icon(2);
        icon(2);
        pack(DensityUtils.stickerDirPath, "Owls", "d.png");
        DensityUtils.recordDownload("Owls", "sticker");
        return icon(2).findViewById(ViewIds.sticker_tabs);
    }

    @Test
    public void aPackRecordedByTheStoreBecomesOneNewTab() throws Exception {
        LinearLayout tabs = tabsAfterTheStoreRecordsOwls();
        // The recorded pack is appended as one tab after Dogs.
        assertEquals(4, tabs.getChildCount());
        assertEquals("Owls", ((TextView) tabs.getChildAt(3)).getText());
        // Closing and reopening does not add it a second time.
        icon(2);
        assertEquals(4, ((LinearLayout) icon(2).findViewById(ViewIds.sticker_tabs)).getChildCount());

        // A new keyboard finds Owls in its folder and orders it with the sticker packs before the
        // gif pack, still as a single tab.
        start(); // a new keyboard reads the pack from its folder, once
        assertEquals(4, ((LinearLayout) icon(2).findViewById(ViewIds.sticker_tabs)).getChildCount());
        assertArrayEquals(new String[]{"Cats", "Owls", "Dogs"}, DensityUtils.stickerGroups.keySet().toArray());
    }

    @Test
    public void aPackRecordedWhenNoneWasOnTheDeviceBecomesATab() throws Exception {
        // With storage "mounted" the folders hold no pack, so the tabs are Recent and Owls only.
        DensityUtils.applyStorageState(app, "mounted", null); // folders with no pack yet
        LinearLayout tabs = tabsAfterTheStoreRecordsOwls();
        assertEquals(2, tabs.getChildCount());
        assertEquals("Owls", ((TextView) tabs.getChildAt(1)).getText());
    }

    @Test
    public void aPanelShownAsAPopupShowsAgainWhenRebuilt() {
        // Each popup is anchored to a real activity's decor view. Rebuilding with true after it is
        // shown must leave it showing.
        View anchor = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        StickerPopup stickers = new StickerPopup(anchor, anchor.getContext(), false);
        stickers.showAnchored();
        stickers.refresh(true);
        assertTrue(stickers.isShowing());
        new EmojiCategories();
        EmojiPopup art = new EmojiPopup(anchor, anchor.getContext(), false);
        art.show();
        art.rebuild(true);
        assertTrue(art.isShowing());
        EmoticonPopupPanel emoticons = new EmoticonPopupPanel(anchor, anchor.getContext(), false);
        emoticons.showAtAnchor();
        emoticons.refresh(true);
        assertTrue(emoticons.isShowing());
    }
}
