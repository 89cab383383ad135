/*
 * Hosts the emoji keyboard panel as a PopupWindow. The panel holds a ViewPager whose first page is
 * the recent list, followed by one EmojiPage per category, plus a row of tab views matched to
 * pages by index. A page change marks the matching tab selected and stores the index, so the panel
 * reopens on that page. A tap travels from a page's grid to emojiListener for insertion, and to
 * onEmojiChosen, which moves the emoji to the front of the shared recent list. rebuild replaces
 * the whole content, keeps the current page and shows the popup again if it was showing.
 */
package app.fenmenex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import easy.freekeyboard.telugukeyboard.LayoutIds;
import easy.freekeyboard.telugukeyboard.ViewIds;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EmojiPopup extends PopupWindow implements
        ViewPager.OnPageChangeListener, EmojiListener {
    /**
     * Set through setEmojiListener and read by each page at tap time. While it is null, a category
     * tap only updates the recent list.
     */
    public EmojiPage.OnEmojiClickListener emojiListener;
    CloseListener tabPage;
    View rootView;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    /**
     * Holds one tab view per pager page, in the same order, so cells[i] selects page i.
     */
    private View cells[];
    /**
     * Index of the tab currently marked selected. It is -1 until the first selection, so there is
     * no earlier tab to clear.
     */
    private int selectedTab = -1;
    private int tabCount = 0;
    private Boolean pendingShow = false;
    /**
     * Assigned only in rebuild, from isShowing, and read by showWhenReady and rebuild.
     */
    private Boolean visible = false;
    private RecentEmojis recents;
    int currentTab = 0;
    boolean reserved = false;
    Context context;
    boolean enabled;
    View anchor;
    String iconColor = "#FFFFFF";
    String shadowColor = "#80000000";
    String backgroundColor = "#60000000";
    /**
     * Serves the prebuilt page views to the ViewPager. All pages are created once in buildContent
     * rather than on demand.
     */
    private static class PageAdapter extends PagerAdapter {
        private List pages = null;

        public PageAdapter(List pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }


        @Override
        public Object instantiateItem(ViewGroup viewPager, int position) {
            // The same page view is handed back each time the pager asks for this position.
            // destroyItem detaches it again when the pager drops the position.
            View view = ((EmojiPage) pages.get(position)).view;
            ((ViewPager) viewPager).addView(view, 0);
            return view;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so a comparison by identity is enough.
            return object == view;
        }

        /**
         * Returns the first RecentPage in list order, or null if there is none.
         */
        public RecentPage getRecentPage() {
            Iterator iterator = this.pages.iterator();
            while (iterator.hasNext()) {
                EmojiPage page = (EmojiPage) iterator.next();
                if ((page instanceof RecentPage))
                    return (RecentPage) page;
            }
            return null;
        }
    }

    public interface CloseListener {
    }

    public EmojiPopup(View rootView, Context context, boolean enabled) {
        super(context);
        this.enabled = enabled;
        this.context = context;
        this.anchor = rootView;
        setContentView(buildContent());
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE (5), passed straight to PopupWindow.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Width fills the parent and height is 255 pixels.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, 255);
        setBackgroundDrawable(null);
    }

    private View buildContent() {
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                LayoutIds.fenmeNexPopup, null, false);

        pager = rootView.findViewById(ViewIds.fenmeNexPager);
        LinearLayout tabView = rootView
                .findViewById(ViewIds.fenmeNexTabs);

        rootView.setBackgroundColor(Color.TRANSPARENT);

        pager.setOnPageChangeListener(this);
        // The recent page comes first, so page 0 is the recent list. Its null array is replaced by
        // the recent adapter inside RecentPage.
        RecentPage recentPage = new RecentPage(context, null, null,
                this, enabled);
        // Each category page reads its array from EmojiCategories at this moment, so those static
        // fields must already be filled.
        EmojiPage emojiPage1 = new EmojiPage(context, EmojiCategories.christmas, this,
                this, enabled);
        EmojiPage emojiPage2 = new EmojiPage(context, EmojiCategories.flowers, this,
                this, enabled);
        EmojiPage emojiPage3 = new EmojiPage(context, EmojiCategories.food, this,
                this, enabled);
        EmojiPage emojiPage4 = new EmojiPage(context, EmojiCategories.fun, this,
                this, enabled);
        EmojiPage emojiPage5 = new EmojiPage(context, EmojiCategories.gesture, this,
                this, enabled);
        EmojiPage emojiPage6 = new EmojiPage(context, EmojiCategories.greetings, this,
                this, enabled);
        EmojiPage emojiPage7 = new EmojiPage(context, EmojiCategories.heart, this,
                this, enabled);
        EmojiPage emojiPage8 = new EmojiPage(context, EmojiCategories.kiss, this,
                this, enabled);
        EmojiPage emojiPage9 = new EmojiPage(context, EmojiCategories.life, this,
                this, enabled);
        EmojiPage emojiPage10 = new EmojiPage(context, EmojiCategories.mood, this,
                this, enabled);
        EmojiPage emojiPage11 = new EmojiPage(context, EmojiCategories.myArt1, this,
                this, enabled);
        EmojiPage emojiPage12 = new EmojiPage(context, EmojiCategories.myArt2, this,
                this, enabled);
        EmojiPage emojiPage13 = new EmojiPage(context, EmojiCategories.newYear, this,
                this, enabled);
        EmojiPage emojiPage14 = new EmojiPage(context, EmojiCategories.pet, this,
                this, enabled);
        EmojiPage emojiPage15 = new EmojiPage(context, EmojiCategories.thanks, this,
                this, enabled);
        EmojiPage emojiPage16 = new EmojiPage(context, EmojiCategories.valentine, this,
                this, enabled);
        EmojiPage emojiPage17 = new EmojiPage(context, EmojiCategories.weather, this,
                this, enabled);

        List pages = Arrays.asList(new EmojiPage[]{recentPage,
                emojiPage1, emojiPage2, emojiPage3, emojiPage4,
                emojiPage5, emojiPage6, emojiPage7, emojiPage8,
                emojiPage9, emojiPage10, emojiPage11, emojiPage12,
                emojiPage13, emojiPage14, emojiPage15, emojiPage16,
                emojiPage17});
        this.pagerAdapter = new PageAdapter(pages);
        pager.setAdapter(this.pagerAdapter);
        // This order must match the pages list above, because a tab's index is the page it opens
        // and onPageSelected marks cells[position].
        cells = new View[18];
        cells[0] = rootView.findViewById(ViewIds.tabRecent);
        cells[1] = rootView.findViewById(ViewIds.tabChristmas);
        cells[2] = rootView.findViewById(ViewIds.tabFlowers);
        cells[3] = rootView.findViewById(ViewIds.tabFood);
        cells[4] = rootView.findViewById(ViewIds.tabFun);
        cells[5] = rootView.findViewById(ViewIds.tabGesture);
        cells[6] = rootView.findViewById(ViewIds.tabGreetings);
        cells[7] = rootView.findViewById(ViewIds.tabHeart);
        cells[8] = rootView.findViewById(ViewIds.tabKiss);
        cells[9] = rootView.findViewById(ViewIds.tabLife);
        cells[10] = rootView.findViewById(ViewIds.tabMood);
        cells[11] = rootView.findViewById(ViewIds.tabMyArt1);
        cells[12] = rootView.findViewById(ViewIds.tabMyArt2);
        cells[13] = rootView.findViewById(ViewIds.tabNewYear);
        cells[14] = rootView.findViewById(ViewIds.tabPet);
        cells[15] = rootView.findViewById(ViewIds.tabThanks);
        cells[16] = rootView.findViewById(ViewIds.tabValentine);
        cells[17] = rootView.findViewById(ViewIds.tabWeather);

        for (int i = 0; i < cells.length; i++) {
            final int currentPage = i;
            cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab index doubles as the page index.
                    pager.setCurrentItem(currentPage);
                }
            });
        }
        pager.setBackgroundColor(Color.parseColor(backgroundColor));

        ImageButton backspace = rootView.findViewById(ViewIds.backspaceButton);
        backspace.setColorFilter(Color.parseColor(iconColor));
        backspace.setBackgroundColor(Color.TRANSPARENT);

        // The saved page index comes from the same preferences that onPageSelected writes through
        // savePage.
        this.recents = RecentEmojis.getInstance(rootView.getContext());
        int currentRecentPage = this.recents.getRecentPage();
        // With no recent emojis, open the first category instead of the empty recent page
        if ((currentRecentPage == 0) && (this.recents.size() == 0))
            currentRecentPage = 1;

        // A fresh pager is already on item 0, so setCurrentItem(0) would report no page change.
        // onPageSelected is therefore called directly to mark the recent tab.
        if (currentRecentPage == 0) {
            onPageSelected(currentRecentPage);
        } else {
            // Jumps without smooth scrolling. The pager reports the change through onPageSelected,
            // which marks the tab and saves the index.
            pager.setCurrentItem(currentRecentPage, false);
        }
        return rootView;
    }

    @Override
    public void onEmojiChosen(Context context, String emoji) {
        // Routes each chosen emoji to the recent page so it moves to the front of the shared list.
        // The cast relies on the pager holding a PageAdapter.
        RecentPage rPage = ((PageAdapter) this.pager.getAdapter())
                .getRecentPage();
        rPage.onEmojiChosen(context, emoji);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reselecting the current tab is skipped, which also avoids writing the same index again.
        if (this.selectedTab == position) {
            return;
        }
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                if ((this.selectedTab >= 0)
                        && (this.selectedTab < this.cells.length))
                    this.cells[this.selectedTab].setSelected(false);
                this.cells[position].setSelected(true);
                this.selectedTab = position;
                // Saving on every selection is what lets buildContent reopen the panel at this
                // page.
                this.recents.savePage(position);
                return;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Persists the recent list each time the popup closes, including the dismiss inside
        // rebuild.
        RecentEmojis.getInstance(context).save();
    }

    public View getRootView() {
        return rootView;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setTabPage(CloseListener tabPage) {
        this.tabPage = tabPage;
    }

    public void setEmojiListener(EmojiPage.OnEmojiClickListener listener) {
        this.emojiListener = listener;
    }

    public void setSize(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    public void show() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows at once if rebuild found the popup showing; otherwise it only sets pendingShow.
     */
    public void showWhenReady() {
        if (getVisible()) {
            show();
        } else {
            pendingShow = true;
        }
    }

    /**
     * Does nothing until buildContent has run; the constructor runs it, which sets rootView.
     */
    public void rebuild(boolean enabled) {
        if (rootView !=null) {
            pagerAdapter = null;
            // The current page is read before the content is replaced, so the new pager can be
            // moved back to it.
            currentTab = pager.getCurrentItem();
            // A popup that was showing is shown again once rebuilt.
            visible = isShowing();
            // Dismissing also saves the recent list, so a choice made just before the rebuild is
            // kept.
            dismiss();
            this.enabled = enabled;
            setContentView(buildContent());
            // The new cells are fresh views, and selectedTab may still equal currentTab, in which
            // case onPageSelected returns early. The tab is therefore marked here directly.
            cells[currentTab].setSelected(true);
            pager.setCurrentItem(currentTab);
            onPageSelected(currentTab);

            // Example: if the popup is showing when rebuild starts, visible becomes true. dismiss
            // hides it, so isShowing is false here, and show() puts it back at the bottom of the
            // anchor.
            if (!isShowing()) {
                if (getVisible()) {
                    show();
                } else {
                    showWhenReady();
                }
            }
        }
    }

}
