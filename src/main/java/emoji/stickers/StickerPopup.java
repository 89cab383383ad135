/*
 * Shows a popup window holding a ViewPager of sticker pages and a bar of text tabs kept in step
 * with it. Page 0 is the recent-stickers page and each later page is one group from
 * DensityUtils.stickerGroups; tab i has view id i and a click on it moves the pager to page i.
 * onPageSelected marks the matching tab and saves the page number through RecentStickers, which
 * createContentView reads back so a rebuilt popup opens on that page. addStickerGroups merges
 * groups waiting in DensityUtils.newStickerGroups into the pages and tabs, refresh rebuilds the
 * whole content view, and dismiss writes the recent list to preferences.
 */
package emoji.stickers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import easy.dynamic_stickers.STICKERActivity;
import easy.freekeyboard.telugukeyboard.ColorIds;
import easy.freekeyboard.telugukeyboard.DensityUtils;
import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import config.PrefKeys;

import java.util.ArrayList;
import java.util.List;

public class StickerPopup extends PopupWindow implements ViewPager.OnPageChangeListener, PanelOwner
{
    Context context;
    private RecentStickers recentStickers;
    public EmojiPage.SelectionListener listener;
    SharedPreferences preferences;
    View contentView;
    View anchor;
    private ViewPager pager;
    private StickerPagerAdapter pagerAdapter;
    LinearLayout tabBar;
    PopupListener popupListener;
    /**
     * tabs.get(i) is the tab view for pager page i; onPageSelected indexes it directly by page
     * position.
     */
    private  ArrayList<View> tabs;
    /**
     * Index of the tab now marked selected; -1 means none, so the first onPageSelected call never
     * returns early.
     */
    private int selectedIndex = -1;
    private int lastTab = 0;
    private Boolean pendingShow;
    /**
     * Both flags start false through the chained assignment.
     */
    private Boolean shown = pendingShow = false;
    /**
     * Pager position captured by refresh before it rebuilds the content.
     */
    int savedPage = 0;
    boolean flagged = false;
    String whiteColor = "#FFFFFF";
    String shadowColor = "#80000000";
    String pagerColor = "#60000000";
    List pages;
    PanelOwner owner = this;
    ArrayList<TextView> tabLabels = null;
    /**
     * Number of groups in DensityUtils.stickerGroups at the last buildTabs; pages and tabs each
     * number one more, for the recent page.
     */
    int stickerCount;
    boolean recentOnly;

    public StickerPopup(View vAnchor, Context context,boolean recentOnly) {
        super(context);
        this.recentOnly = recentOnly;
        this.context = context;
        this.anchor  = vAnchor;
        this.preferences = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        // createContentView builds the pages and tabs, so pager, tabBar and tabs are set before
        // the constructor returns.
        this.setContentView(this.createContentView());
        // Soft input always visible, and a full-width, 255 pixel high popup.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setDimensions(ViewGroup.LayoutParams.MATCH_PARENT, 255);
        this.setBackgroundDrawable(null);
    }


    private View createContentView() {
        LayoutInflater inflator = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflator.inflate(LayoutIds.sticker_popup, null, false);
        pager = (ViewPager) contentView.findViewById(ViewIds.sticker_pager);
        tabBar = (LinearLayout) contentView.findViewById(ViewIds.sticker_tabs);
        ImageView settings = (ImageView) contentView.findViewById(ViewIds.sticker_settings);
        contentView.setBackgroundColor(0x00000000);
        // buildTabs must run before the onPageSelected call below, which reads tabs.
        buildTabs();
        pager.setBackgroundColor(Color.parseColor(this.pagerColor));

        pager.setOnPageChangeListener(this);
        // The settings button opens STICKERActivity; FLAG_ACTIVITY_NEW_TASK lets startActivity run
        // from a context that is not an Activity.
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DensityUtils.openedFrom = "sticker";
                Intent intent = new Intent(context, STICKERActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The page saved by onPageSelected is read back here; page 0 is selected directly because
        // the pager already sits on 0 and setCurrentItem would report no change, while any other
        // page is set without animation and reported through the page-change listener.
        recentStickers = RecentStickers.getInstance(contentView.getContext());
        int initialIndex = recentStickers.getRecentPage();
        if (initialIndex == 0 && recentStickers.size() == 0) {
            initialIndex = 0;
        }
        if (initialIndex == 0) {
            onPageSelected(initialIndex);
        } else {
            pager.setCurrentItem(initialIndex, false);
        }
        return contentView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the current index again does nothing, which also skips the preference write.
        if (selectedIndex == position) {
            return;
        }

        // deselect last tab
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            tabs.get(selectedIndex).setSelected(false);
        }

        // safety check for page removal
        if (position >= tabs.size()) {
            position = tabs.size() - 1;
        }
        // select current tab
        tabs.get(position).setSelected(true);
        selectedIndex = position;

        // Each change of page is committed to preferences at once, so the next createContentView
        // reopens it.
        recentStickers.saveRecentPage(position);
    }

    public static abstract interface PopupListener {
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // The recent list is written back only here, after the window closes; since refresh calls
        // dismiss, a refresh saves it too.
        RecentStickers.getInstance(this.context).saveRecent();
    }
    /**
     * Merges each group waiting in DensityUtils.newStickerGroups: its page and its tab label are
     * inserted at index stickerGroups.size() + 1, the group is then copied into stickerGroups,
     * every tab's click listener is set again, the map is emptied and the pager returns to page 0.
     * Nothing happens when the map is null or empty.
     */
    public void addStickerGroups()
    {
        if (DensityUtils.newStickerGroups != null && DensityUtils.newStickerGroups.size() > 0) {
            // _categories and keySet().toArray() both follow the same map's key order, so position
            // c names the same group in both.
            List _categories = new ArrayList(DensityUtils.newStickerGroups.keySet());
            int c = 0;
            while (c < DensityUtils.newStickerGroups.size()) {
                // EmojiPage does not override equals, so a freshly built page is never in the list
                // and these checks always pass; the group is looked up in stickerGroups by its name.
                if (!this.pages.contains(new EmojiPage(this.context, DensityUtils.newStickerGroups.get(DensityUtils.newStickerGroups.keySet().toArray()[c]), this.owner, this, this.recentOnly))
                        && !this.pages.contains(new EmojiPage(this.context, DensityUtils.stickerGroups.get(_categories.get(c)), this.owner, this, this.recentOnly))) {
                    // When pages holds the recent page plus one page per stored group, this index
                    // appends: with 3 stored groups pages has 4 entries and the new page goes at
                    // index 4.
                    this.pages.add(DensityUtils.stickerGroups.size() + 1, new EmojiPage(this.context, DensityUtils.newStickerGroups.get(DensityUtils.newStickerGroups.keySet().toArray()[c]), this.owner, this, this.recentOnly));

                    this.pagerAdapter.notifyDataSetChanged();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                    TextView tabLabel = new TextView(this.contentView.getContext());
                    tabLabel.setLayoutParams(params);
                    // The label's id and its bar position use the same index, so tab ids keep
                    // matching pager positions.
                    tabLabel.setId(DensityUtils.stickerGroups.size() + 1);
                    tabLabel.setText((CharSequence)_categories.get(c));
                    tabLabel.setGravity(Gravity.CENTER);
                    tabLabel.setPadding(10, 0, 10, 0);
                    tabLabel.setTextColor(this.contentView.getResources().getColorStateList(ColorIds.tab_text_color));
                    this.tabBar.addView(tabLabel, DensityUtils.stickerGroups.size() + 1);
                    this.tabLabels.add(tabLabel);

                    // tabLabels.get(stickerGroups.size() + 1) is the label just appended when
                    // tabLabels already had one entry per earlier page.
                    tabs.add(this.contentView.findViewById(this.tabLabels.get(DensityUtils.stickerGroups.size() + 1).getId()));

                    // Adding the group to stickerGroups last keeps the index used above fixed
                    // within the pass and makes the next pass insert one position further on.
                    DensityUtils.stickerGroups.put((String)_categories.get(c), DensityUtils.newStickerGroups.get(DensityUtils.newStickerGroups.keySet().toArray()[c]));
                }
                c++;
            }
            int i = 0;
            // All tab listeners are set again so new tabs also switch pages; each captures its own
            // index.
            while (i < this.tabs.size()) {
                int index = i;
                this.tabs.get(i).setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View childView)
                    {
                        pager.setCurrentItem(index);
                    }
                });
                i++;
            }
            // Clearing the map keeps the same groups from being merged again on the next call.
            DensityUtils.newStickerGroups.clear();
            this.tabs.get(0).setSelected(true);
            // Tab 0 is marked directly just above because onPageSelected(0) returns at once when 0
            // is already the selected index.
            this.onPageSelected(0);
            this.pager.setCurrentItem(0, false);
        }
    }

    public View getPopupView() {
        return this.contentView;
    }
    /**
     * Reports the shown flag that refresh sets, not PopupWindow.isShowing.
     */
    public Boolean isShown() {
        return this.shown;
    }
    public void setPopupListener(PopupListener listener) {
        this.popupListener = listener;
    }
    public void setSelectionListener(EmojiPage.SelectionListener listener) {
        this.listener = listener;
    }
    public void setDimensions(int w, int h) {
        setWidth(w);
        setHeight(h);
    }
    public void showAnchored() {
        // Places the popup at the bottom of the window that holds the anchor view, with no offset.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
    public void show() {
        // Shows only once shown is true, which refresh sets when the popup was showing; otherwise
        // it only marks a pending show.
        if (isShown()) {
            showAnchored();
        } else {
            pendingShow = true;
        }
    }

    /**
     * Rebuilds pages and tabs from DensityUtils.stickerGroups: page and tab 0 are "Recent", and
     * page and tab i show the group at key position i - 1, so with groups A and B there are three
     * pages and tabs with ids 0, 1 and 2. When stickerGroups is null, pages is left empty and no
     * adapter is set, and tabs keep their earlier state.
     */
    public void buildTabs() {
        this.pages = new ArrayList();

        if (DensityUtils.stickerGroups!=null) {
            stickerCount = DensityUtils.stickerGroups.size();
            ArrayList<String> _categories = new ArrayList<String>(DensityUtils.stickerGroups.keySet());
            // The loop runs stickerCount + 1 times, once per group plus once for the recent page.
            for (int i = 0; i <= stickerCount; i++) {
                if(i == 0) {
                    if (!this.pages.contains(new RecentPage(this.context, null, null, this, this.recentOnly))) {
                        this.pages.add(i, new RecentPage(this.context, null, null, this, this.recentOnly));
                    }
                } else {
                    if (!this.pages.contains(new EmojiPage(this.context, DensityUtils.stickerGroups.get(DensityUtils.stickerGroups.keySet().toArray()[i - 1]), this.owner, this, this.recentOnly))) {
                        this.pages.add(i, new EmojiPage(this.context, DensityUtils.stickerGroups.get(DensityUtils.stickerGroups.keySet().toArray()[i - 1]), this.owner, this, this.recentOnly));
                    }
                }
            }

            pagerAdapter = new StickerPagerAdapter(pages);
            this.pager.setAdapter(pagerAdapter);

            // Populating tabs with labels from pages
            this.tabs = new ArrayList<View>();
            this.tabLabels = new ArrayList();

            // Old labels are removed first so a rebuild does not add to the previous bar.
            tabBar.removeAllViews();

            for (int i = 0; i <= stickerCount; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                TextView v = new TextView(contentView.getContext());
                v.setLayoutParams(params);
                // The id equals the page index; the lookup below and addStickerGroups find tabs by
                // it.
                v.setId(i);
                v.setText(i == 0 ? "Recent" : _categories.get(i-1));
                v.setGravity(Gravity.CENTER);
                v.setPadding(10, 0, 10, 0);

                v.setTextColor(contentView.getResources()
                        .getColorStateList(ColorIds.tab_text_color));

                tabBar.addView(v, i);
                tabLabels.add(v);
            }

            for (int i = 0; i <= stickerCount; i++) {
                // tabs is filled from the views found by those ids, in index order, so tabs.get(i)
                // belongs to page i.
                tabs.add(contentView.findViewById(tabLabels.get(i).getId()));
            }

            for (int i = 0; i < tabs.size(); i++) {
                // A final copy of i gives each listener its own page number.
                final int index = i;
                tabs.get(index).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);

                    }
                });
            }

        }
    }

    /**
     * Rebuilds the whole content view in place, keeping the current page and whether the popup was
     * showing; nothing happens before a content view exists.
     */
    public void refresh(boolean recentOnly) {
        if (contentView != null) {
            // save page
            pagerAdapter = null;
            // Read before the rebuild, which opens on this page again.
            savedPage = pager.getCurrentItem();
            // A popup that was showing is shown again once rebuilt.
            shown = this.isShowing();
            // dismiss also writes the recent list to preferences.
            this.dismiss();
            this.recentOnly = recentOnly;
            // refill and prepare layout
            this.setContentView(createContentView());
            // savedPage indexes the rebuilt tabs, so it must be below the new tab count.
            tabs.get(savedPage).setSelected(true);
            pager.setCurrentItem(savedPage);
            onPageSelected(savedPage);
            // Since dismiss has closed the window, this branch runs on every refresh: shown
            // decides between reopening at once and only marking a pending show.
            if (!this.isShowing()) {
                if (this.isShown()) {
                    showAnchored();
                } else {
                    show();
                }
            }
        }
    }
}
