/*
 * Shows the emoticon keyboard as a PopupWindow anchored to the bottom of a parent view.
 * buildContent inflates a ViewPager of nine panels (recent, seven emoticon sets, legacy recent),
 * wires one tab button per page, and restores the last page stored in RecentEmoticonStore. Picks
 * are committed to the recent panel, onPageSelected keeps the tab highlight and the stored page in
 * step, and dismiss saves the recent list. refresh throws the content away, builds it again and
 * shows the popup again when needed.
 */
package app.keyboard.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EmoticonPopupPanel extends PopupWindow implements ViewPager.OnPageChangeListener, EmoticonCommitter {

    PanelCallbacks controller;
    View contentView;
    View anchor;
    Context context;
    /**
     * visibleFlag records whether the popup was showing before a refresh; show displays the popup
     * only when it is TRUE and otherwise sets pendingShow. Both start FALSE, and show unboxes
     * visibleFlag, so it must not be null.
     */
    Boolean visibleFlag;
    Boolean pendingShow;
    private View[] tabButtons;
    private RecentEmoticonStore recent;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private int selectedPage = -1;
    private int initialPage = 0;
    /**
     * The page remembered across refresh, so the rebuilt pager opens on the same tab.
     */
    int currentPage = 0;
    boolean recentEnabled;
    public EmoticonPanel.OnEmoticonClickListener emoticonListener;
    ImageView backButton;

    boolean dirty = false;

    /**
     * Colors in Color.parseColor's #RRGGBB or #AARRGGBB form; backgroundColor fills the pager and
     * iconColor tints the close button.
     */
    String iconColor = "#FFFFFF";
    String shadowColor = "#80000000";
    String backgroundColor = "#60000000";

    public EmoticonPopupPanel(View parent, Context context, boolean recentEnabled) {
        super(context);
        this.visibleFlag = this.pendingShow = Boolean.FALSE;
        this.recentEnabled = recentEnabled;
        this.context = context;
        this.anchor = parent;
        // buildContent reads context, anchor and recentEnabled, so it runs only after they are
        // assigned.
        this.setContentView(this.buildContent());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // PopupWindow sizes are in pixels: the popup is full width and 255 pixels high.
        this.setSize(ViewGroup.LayoutParams.FILL_PARENT, 255);
        this.setBackgroundDrawable(null);
    }

    private View buildContent() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated tree is kept in contentView for getPanelView and for the null check in
        // refresh.
        contentView = inflater.inflate(LayoutIds.emoticonPopup, null, false);
        pager = contentView.findViewById(ViewIds.emoticonPager);
        LinearLayout tabContainer = contentView.findViewById(ViewIds.emoticonTabBar);
        backButton = contentView.findViewById(ViewIds.emoticonBackButton);

        contentView.setBackgroundColor(Color.TRANSPARENT);
        // The popup itself listens to the pager, so both swipes and tab taps reach onPageSelected
        // and onPageScrolled.
        pager.setOnPageChangeListener(this);

        // Every panel gets this popup as its host, and the seven set panels also get it as their
        // committer, so a click reaches emoticonListener and then commit, which records the pick
        // in the recent panel. The two recent panels get null arrays and null committers, and
        // their own constructors replace the base grid's adapter.
        RecentEmoticonPanel recentPanel = new RecentEmoticonPanel(context, null, null, this, recentEnabled);
        EmoticonPanel symbolPanel = new EmoticonPanel(context, EmoticonSymbols.EMOTICON_SET, this, this, recentEnabled);
        EmoticonPanel setBPanel = new EmoticonPanel(context, EmoticonSetB.EMOTICON_SET, this, this, recentEnabled);
        EmoticonPanel setCPanel = new EmoticonPanel(context, EmoticonSetC.EMOTICON_SET, this, this, recentEnabled);
        EmoticonPanel setDPanel = new EmoticonPanel(context, EmoticonSetD.EMOTICON_SET, this, this, recentEnabled);
        EmoticonPanel setEPanel = new EmoticonPanel(context, EmoticonSetE.EMOTICON_SET, this, this, recentEnabled);
        EmoticonPanel setFPanel = new EmoticonPanel(context, EmoticonSetF.EMOTICON_SET, this, this, recentEnabled);
        EmoticonPanel setGPanel = new EmoticonPanel(context, EmoticonSetG.EMOTICON_SET, this, this, recentEnabled);
        LegacyRecentPanel legacyRecentPanel = new LegacyRecentPanel(context, null, null, this, recentEnabled);

        // The list order fixes the page indexes: 0 is the recent page, 1 to 7 are the sets, and 8
        // is the legacy recent page that onPageScrolled checks for.
        List panels = Arrays.asList(recentPanel, symbolPanel, setBPanel, setCPanel, setDPanel, setEPanel, setFPanel, setGPanel, legacyRecentPanel);
        pagerAdapter = new PanelPagerAdapter(panels);
        pager.setAdapter(pagerAdapter);

        // Tab i switches the pager to page i, so this array must match the panels list in order
        // and length.
        this.tabButtons = new View[9];
        this.tabButtons[0] = contentView.findViewById(ViewIds.emoticonTabRecent);
        this.tabButtons[1] = contentView.findViewById(ViewIds.emoticonTabSymbols);
        this.tabButtons[2] = contentView.findViewById(ViewIds.emoticonTabSetB);
        this.tabButtons[3] = contentView.findViewById(ViewIds.emoticonTabSetC);
        this.tabButtons[4] = contentView.findViewById(ViewIds.emoticonTabSetD);
        this.tabButtons[5] = contentView.findViewById(ViewIds.emoticonTabSetE);
        this.tabButtons[6] = contentView.findViewById(ViewIds.emoticonTabSetF);
        this.tabButtons[7] = contentView.findViewById(ViewIds.emoticonTabSetG);
        this.tabButtons[8] = contentView.findViewById(ViewIds.emoticonTabLegacyRecent);

        int i = 0;
        while (i < this.tabButtons.length) {
            // The index is copied into a final local so that each listener keeps its own page
            // rather than the loop counter.
            final int page = i;
            this.tabButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(page);
                }
            });
            ++i;
        }

        pager.setBackgroundColor(Color.parseColor(this.backgroundColor));

        ImageButton closeButton = contentView.findViewById(ViewIds.emoticonCloseButton);
        closeButton.setColorFilter(Color.parseColor(this.iconColor));
        closeButton.setBackgroundColor(Color.TRANSPARENT);

        recent = RecentEmoticonStore.getInstance(this.contentView.getContext());
        // Example: a stored page of 3 opens set C, and a stored 0 with an empty recent list
        // becomes 1. A stored 0 with entries is passed to onPageSelected directly, because
        // setCurrentItem(0) on a pager already at 0 changes nothing and so reports no selection;
        // false means the jump is not animated.
        int pos = recent.getRecentPage();
        // with no saved page and no recent entries, open the first emoticon set
        if (pos == 0 && recent.size() == 0) {
            pos = 1;
        }
        if (pos == 0) {
            onPageSelected(pos);
        } else {
            pager.setCurrentItem(pos, false);
        }
        return this.contentView;
    }

    @Override
    public void commit(Context context, String text) {
        // Each commit is routed to the recent panel held by the current adapter, which moves the
        // text to the front of the recent list.
        RecentEmoticonPanel recentPanel = ((PanelPagerAdapter) this.pager.getAdapter()).getRecentPanel();
        recentPanel.commit(context, text);
    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        // The back button is visible only while the leftmost page in view is the legacy recent
        // page at index 8.
        if (page == 8) {
            this.backButton.setVisibility(View.VISIBLE);
        } else {
            this.backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int page) {
        // selectedPage is the last selected tab, or -1 before any selection.
        if (this.selectedPage == page) {
            return;
        } else if (page >= 0 && page <= 9) {
            // The previous tab is cleared only when it holds a valid index; the new tab is then
            // marked and stored as the page to restore.
            if (this.selectedPage >= 0) {
                if (this.selectedPage < this.tabButtons.length) {
                    this.tabButtons[this.selectedPage].setSelected(false);
                }
            }
            this.tabButtons[page].setSelected(true);
            this.selectedPage = page;
            // This stored value is what buildContent reads back on the next build.
            this.recent.setRecentPage(page);
        }
    }

    public void dismiss() {
        super.dismiss();
        // Every dismiss, including the one inside refresh, writes the recent list to preferences.
        RecentEmoticonStore.getInstance(this.context).save();
    }

    public View getPanelView() {
        return this.contentView;
    }

    public Boolean getVisibleFlag() {
        return this.visibleFlag;
    }

    public void setController(PanelCallbacks controller) {
        this.controller = controller;
    }

    public void setEmoticonListener(EmoticonPanel.OnEmoticonClickListener listener) {
        this.emoticonListener = listener;
    }

    public void setSize(int w, int h) {
        this.setWidth(w);
        this.setHeight(h);
    }

    public void showAtAnchor() {
        this.showAtLocation(this.anchor, Gravity.BOTTOM, 0, 0);
    }

    public void show() {
        if (this.getVisibleFlag()) {
            this.showAtAnchor();
        } else {
            this.pendingShow = Boolean.TRUE;
        }
    }

    /**
     * Rebuilds the popup: it records the current page and whether the popup is showing, then
     * dismisses it, which also saves the recent list. It builds new panels with the new flag and
     * selects the recorded page again. Example: if the popup is on page 4 and showing, the rebuild
     * selects tab 4, visibleFlag is TRUE and the popup is shown at the anchor; if it was hidden,
     * show only sets pendingShow.
     */
    public void refresh(boolean enabled) {
        if (this.contentView != null) {
            this.pagerAdapter = null;
            this.currentPage = this.pager.getCurrentItem();
            // A panel that was showing is shown again once rebuilt.
            this.visibleFlag = this.isShowing();
            this.dismiss();
            this.recentEnabled = enabled;
            this.setContentView(this.buildContent());
            // These calls apply the page recorded before the rebuild to the new tabs and pager,
            // whatever page buildContent restored from storage.
            this.tabButtons[this.currentPage].setSelected(true);
            this.pager.setCurrentItem(this.currentPage);
            this.onPageSelected(this.currentPage);
            if (!this.isShowing()) {
                if (this.getVisibleFlag()) {
                    this.showAtAnchor();
                } else {
                    this.show();
                }
            }
        }
    }

    public interface PanelCallbacks {

    }

    /**
     * Serves panel views that already exist: instantiateItem adds a panel's view to the pager and
     * returns that same view as the key, isViewFromObject compares by identity, and destroyItem
     * removes the view again.
     */
    private static class PanelPagerAdapter extends PagerAdapter {
        private List panels;

        public PanelPagerAdapter(List panels) {
            this.panels = panels;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object view) {
            ((ViewPager) parent).removeView((View) view);
        }

        @Override
        public int getCount() {
            return this.panels.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            View view = ((EmoticonPanel) this.panels.get(position)).view;
            ((ViewPager) parent).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        /**
         * Returns the first RecentEmoticonPanel in the list, or null if there is none;
         * LegacyRecentPanel extends EmoticonPanel directly, so it never matches.
         */
        public RecentEmoticonPanel getRecentPanel() {
            Iterator iterator = this.panels.iterator();

            while (iterator.hasNext()) {
                EmoticonPanel panel = (EmoticonPanel) iterator.next();
                if (panel instanceof RecentEmoticonPanel) {
                    return (RecentEmoticonPanel) panel;
                }
            }

            return null;
        }
    }

}
