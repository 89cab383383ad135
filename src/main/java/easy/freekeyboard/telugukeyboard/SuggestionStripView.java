/*
 * Draws a horizontally scrollable row of text suggestions for the soft keyboard and sends taps, or
 * upward drags on an entry, back to KeypadSoftKeyboard.pickSuggestion by index. setSuggestions
 * copies the list and runs onDraw with a null canvas to measure every entry into itemOffsets and
 * itemWidths and to compute totalWidth before any real draw. Drawing and hit testing then share
 * those arrays together with touchX and hoveredIndex. While loading, a dots message replaces the
 * row; run drives it by reposting itself on the handler every 200 ms. When offline, a fixed
 * message is shown instead. setService has to be called before setSuggestions, because the
 * measuring pass calls the keyboard.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SuggestionStripView extends View implements Runnable {
    /**
     * Shared empty list that setSuggestions assigns directly, without copying, when the list is
     * cleared or null.
     */
    private static final List EMPTY_SUGGESTIONS = new ArrayList();
    private int backgroundColor;
    private int dividerSpacing;
    private int highlightColor;
    /**
     * Index of the entry under the finger as found by the last draw pass, or -1; onTouchEvent
     * picks this index.
     */
    private int hoveredIndex;
    private KeypadSoftKeyboard keyboard;
    private Paint paint;
    private boolean internetConnected;
    private List suggestions;
    /**
     * Last touch x in view coordinates, or -1 when no touch is active; adding scrollX gives the
     * strip position used for hit testing.
     */
    private int touchX;
    private final Typeface typeface;
    /**
     * When true, the entry at index 0 is highlighted; otherwise the entry at index 1 is.
     */
    private boolean typedFirst;
    private Rect padding;
    private GestureDetector gestureDetector;
    private Drawable selector;
    private int textColor;
    private SettingsManager themeManager;
    private int pressedIndexPrev;
    /**
     * Left offset and width of each entry in strip coordinates, filled by onDraw; both arrays hold
     * 32 slots, so a suggestion list must not exceed 32 entries.
     */
    private int[] itemWidths;
    private int[] itemOffsets;
    /**
     * Sum of entry widths from the last measuring or draw pass; it is the scroll range and the
     * right-hand limit for scrolling.
     */
    private int totalWidth;
    private float textPadding;
    /**
     * Scroll position the strip moves toward; onDraw steps toward it through animateScroll while
     * it differs from the current scroll.
     */
    private int targetScrollX;
    private boolean showShortcutIcons;
    /**
     * Set by a scroll gesture and cleared on ACTION_DOWN; while it is set, no entry is highlighted
     * or picked on release.
     */
    private boolean scrolling;
    private boolean loading;
    private int secondaryColor;
    private String loadingText;
    /**
     * Full-length dots string: run grows loadingText until it equals this string, and drawLoading
     * places the text using this string's width, so the left edge stays put while the dots grow.
     */
    private String loadingDots;
    Handler handler;
    private final float density;
    private final float scale;
    private int[] shortcutIcons;
    int minItemHeight;
    int iconSizeSmall;
    int iconSizeMedium;
    int iconSizeLarge;
    int iconSizeExtra;


    public SuggestionStripView(Context context) {
        super(context);

        this.scale = 1f;
        minItemHeight = getResources().getDimensionPixelSize(DimenIds.minItemHeight);
        iconSizeSmall = getResources().getDimensionPixelSize(DimenIds.iconSizeSmall);
        iconSizeMedium = getResources().getDimensionPixelSize(DimenIds.iconSizeMedium);
        iconSizeLarge = getResources().getDimensionPixelSize(DimenIds.iconSizeLarge);
        iconSizeExtra = getResources().getDimensionPixelSize(DimenIds.iconSizeExtra);

        shortcutIcons = new int[] {
                ResourceIds.shortcutIconFirst,
                ResourceIds.shortcutIconSecond,
                ResourceIds.shortcutIconThird
        };
        internetConnected = true;
        loading = false;
        loadingText = "";
        loadingDots = ". . . . . . . . ";
        handler = new Handler();

        touchX = -1;

        itemWidths = new int[32];
        itemOffsets = new int[32];

        density = getResources().getDisplayMetrics().density;
        showShortcutIcons = true;

        // The selector gets pressed and focused states up front, so it draws as the pressed
        // highlight behind the touched entry.
        selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        selector.setState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_window_focused,
                android.R.attr.state_pressed
        });

        Resources r = context.getResources();
        this.themeManager = SettingsManager.getInstance(context);
        textPadding = r.getDimensionPixelSize(DimenIds.suggestionPadding);
        textColor = r.getColor(ColorIds.suggestionText);
        ThemeSettings themeSetting = themeManager.getThemeSettings();
        // Theme colors are hex strings without the leading '#', which is added here for
        // Color.parseColor; a malformed value makes parseColor throw from the constructor.
        secondaryColor = Color.parseColor("#" + themeSetting.getSecondaryColor());
        backgroundColor = Color.parseColor("#" + themeSetting.getTitle());
        highlightColor = Color.parseColor("#" + themeSetting.getPrimaryColor());

        // The font is loaded from assets by the theme's font name; Typeface.createFromAsset throws
        // if the file is absent.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + themeSetting.getFontName() + ".ttf");

        setBackgroundColor(backgroundColor);
        dividerSpacing = r.getDimensionPixelSize(DimenIds.suggestionSpacing);
        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(r.getDimensionPixelSize(DimenIds.suggestionTextSize));
        paint.setStrokeWidth(0);

        // Touch events go to ScrollListener first, and onTouchEvent handles the taps.
        gestureDetector = new GestureDetector(new ScrollListener());
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Fills the view with the background color and draws loadingText, with the baseline centered
     * by subtracting the mean of descent and ascent from half the height. Example: height 100,
     * ascent -30 and descent 8 give y = 50 + 11 = 61.
     */
    private void drawLoading(Canvas canvas) {
        Paint loadingPaint = new Paint();
        loadingPaint.setColor(this.backgroundColor);
        canvas.drawPaint(loadingPaint);
        loadingPaint.setColor(getResources().getColor(ColorIds.messageText));
        loadingPaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.loadingTextSize));
        Rect bounds = new Rect();
        loadingPaint.getTextBounds(this.loadingDots, 0, this.loadingDots.length(), bounds);
        canvas.drawText(this.loadingText, (float) ((canvas.getWidth() / 2) - (bounds.width() / 2)), (float) ((int) (((float) (canvas.getHeight() / 2)) - ((loadingPaint.descent() + loadingPaint.ascent()) / 2.0f))), loadingPaint);
    }

    /**
     * Centers text by its measured bounds: on a 400 px canvas, 120 px of text starts at x = 200 -
     * 60 = 140; the baseline uses the same centering as drawLoading.
     */
    private void drawCenteredText(Canvas canvas, Paint p, String text) {
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, (float) ((canvas.getWidth() / 2) - (bounds.width() / 2)), (float) ((int) (((float) (canvas.getHeight() / 2)) - ((p.descent() + p.ascent()) / 2.0f))), p);
    }

    /**
     * Clearing touchX makes the next draw highlight nothing.
     */
    private void resetTouch() {
        touchX = -1;
        invalidate();
    }

    /**
     * Called from onDraw; each call moves one step and invalidates, so the next draw calls it
     * again until the target is met. Example: at 0 with a target of 50, successive draws scroll to
     * 20, 40, then 50.
     */
    private void animateScroll() {
        int scrollX = getScrollX();
        int width = this.targetScrollX;
        // Step 20px toward the target, stopping at the target once it is reached
        if (width > scrollX) {
            scrollX += 20;
            // Once at or past the target, width keeps the target value, so the scroll lands
            // exactly on it.
            if (scrollX >= width) {
                requestLayout();
            } else {
                width = scrollX;
            }
        } else {
            scrollX -= 20;
            if (scrollX <= width) {
                requestLayout();
            } else {
                width = scrollX;
            }
        }
        scrollTo(width, getScrollY());
        invalidate();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return this.totalWidth;
    }

    public void clearSuggestions() {
        setSuggestions(EMPTY_SUGGESTIONS, false, false);
    }

    /**
     * With a null canvas this runs onDraw only for its measuring side effects.
     */
    public void drawStrip(Canvas canvas) {
        onDraw(canvas);
    }

    /**
     * Resets the touch, hover and scroll state, copies the list, then measures synchronously with
     * a null canvas so that totalWidth and the offset arrays are current before the next layout
     * and draw. typedWordValid chooses the highlighted entry.
     */
    public void setSuggestions(List newSuggestions, boolean modifiable, boolean typedWordValid) {
        this.suggestions = EMPTY_SUGGESTIONS;
        this.touchX = -1;
        this.hoveredIndex = -1;
        this.pressedIndexPrev = -1;
        if (newSuggestions != null) {
            this.suggestions = new ArrayList(newSuggestions);
        }
        this.typedFirst = typedWordValid;
        scrollTo(0, 0);
        this.targetScrollX = 0;
        drawStrip(null);
        invalidate();
        requestLayout();
    }

    /**
     * A single pass that both measures and paints: for each entry it records the offset and width,
     * checks whether touchX plus scrollX falls inside the entry to set hoveredIndex and draw the
     * selector, then draws the text and a divider.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }
        // A null canvas only measures the suggestions
        if ((this.internetConnected && !this.loading) || canvas == null) {
            this.totalWidth = 0;
            if (this.suggestions != null) {
                // Background padding is read once and cached; only its top is used, as the
                // selector's top bound.
                if (this.padding == null) {
                    this.padding = new Rect(0, 0, 0, 0);
                    if (getBackground() != null) {
                        getBackground().getPadding(this.padding);
                    }
                }
                int count = this.suggestions.size();
                int height = getHeight();
                Rect bgPadding = this.padding;
                int scrollX = getScrollX();
                boolean scrolled = this.scrolling;
                boolean typedWordValid = this.typedFirst;
                // Text baseline, centered with the same formula as drawLoading.
                int y = (int) ((((float) (height / 2)) - ((paint.descent() + paint.ascent()) / 2.0f)));
                // The keyboard's bar flag is set false on every pass and set back to true only
                // when a real draw finds the strip empty with shortcut icons on, or when
                // suggestions are disabled.
                this.keyboard.setSuggestionBarVisible(Boolean.FALSE);
                if (count == 0 && this.showShortcutIcons && canvas != null) {
                    this.keyboard.setSuggestionBarVisible(Boolean.TRUE);
                }
                paint.setTypeface(this.typeface);
                int x = 0;
                int index = 0;
                while (index < count) {
                    String suggestion = (String) this.suggestions.get(index);
                    // Entry width is the text width plus padding on both sides; for example, 80 px
                    // of text with 10 px of padding gives 100 px.
                    int textWidth = (int) (paint.measureText(suggestion) + (this.textPadding * 2.0f));
                    this.itemOffsets[index] = x;
                    this.itemWidths[index] = textWidth;
                    paint.setColor(this.textColor);
                    int itemWidth = textWidth;
                    // Hit test in strip coordinates, skipped during a scroll gesture. With touchX
                    // at -1 and the scroll at 0, as after setSuggestions, no entry matches.
                    if (touchX + scrollX >= x && touchX + scrollX < x + itemWidth && !scrolled) {
                        if (canvas != null) {
                            // The selector draws at the origin, so the canvas is shifted to the
                            // entry and then shifted back.
                            canvas.translate((float) x, 0.0f);
                            selector.setBounds(0, bgPadding.top, itemWidth, height);
                            selector.draw(canvas);
                            canvas.translate((float) (-x), 0.0f);
                        }
                        hoveredIndex = index;
                    }
                    if (canvas != null) {
                        // The chosen entry is drawn bold in the highlight color, and other entries
                        // after the first use the secondary color; index 0, when not chosen, keeps
                        // the text color set above.
                        if ((index == 1 && !typedWordValid) || (index == 0 && typedWordValid)) {
                            paint.setFakeBoldText(true);
                            paint.setColor(this.highlightColor);
                        } else if (index!=0){
                            paint.setColor(this.secondaryColor);
                        }
                        canvas.drawText(suggestion, x + this.textPadding, y, paint);
                        paint.setFakeBoldText(false);
                        // A divider covering the middle half of the height follows each entry
                        // except the last.
                        if (index < count - 1) {
                            paint.setColor(this.textColor);
                            paint.setStrokeWidth(1);
                            canvas.drawLine((float) (x + itemWidth), (float) (((double) height) * 0.25d), (float) (x + itemWidth), (float) (((double) height) * 0.75d), paint);
                        }
                    }
                    x += itemWidth;
                    index++;
                }
                this.totalWidth = x;
                // Each draw continues a pending scroll animation by one step.
                if (this.targetScrollX != getScrollX()) {
                    animateScroll();
                }
                if (!KeypadSoftKeyboard.suggestionsEnabled) {
                    this.keyboard.setSuggestionBarVisible(Boolean.TRUE);
                }
            }
        } else {
            // Reached only with a real canvas, since the condition above admits a null one. It
            // shows the loading dots while loading, or a fixed message when offline.
            Paint messagePaint = new Paint();
            messagePaint.setColor(this.backgroundColor);
            canvas.drawPaint(messagePaint);
            messagePaint.setColor(getResources().getColor(ColorIds.messageText));
            messagePaint.setTextSize(getResources().getDimensionPixelSize(DimenIds.suggestionTextSize));
            if (this.internetConnected) {
                drawLoading(canvas);
            } else {
                drawCenteredText(canvas, messagePaint, "Internet required");
            }
        }
    }

    /**
     * Width is the parent's exact size when it fixes one, and otherwise at most 50 px, per
     * View.resolveSize. Height is the text size plus the divider spacing plus the selector's
     * vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.resolveSize(50, widthMeasureSpec);
        Rect selectorPadding = new Rect();
        selector.getPadding(selectorPadding);
        setMeasuredDimension(width, View.resolveSize(((int) paint.getTextSize()) + dividerSpacing + selectorPadding.top + selectorPadding.bottom, heightMeasureSpec));
    }

    /**
     * A scroll consumed by the gesture detector ends handling here; ACTION_DOWN is not consumed by
     * ScrollListener, so it reaches the switch. The invalidate calls let the next draw recompute
     * hoveredIndex from the new touchX, and picks use that index.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        int action = me.getAction();
        int y = (int) me.getY();
        this.touchX = (int) me.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.scrolling = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging above the strip picks the hovered suggestion
                if (y <= 0 && this.hoveredIndex >= 0) {
                    this.keyboard.pickSuggestion(this.hoveredIndex);
                    this.hoveredIndex = -1;
                }
                invalidate();
                break;
            // On release, a tap without scrolling picks the hovered entry, and all touch state is
            // cleared.
            case MotionEvent.ACTION_UP:
                if (this.suggestions.size() == 0 && this.showShortcutIcons) {
                    this.keyboard.setSuggestionBarVisible(Boolean.TRUE);
                }
                if (!this.scrolling && this.hoveredIndex >= 0) {
                    this.keyboard.pickSuggestion(this.hoveredIndex);
                }
                this.hoveredIndex = -1;
                this.pressedIndexPrev = -1;
                resetTouch();
                requestLayout();
                break;
        }
        return true;
    }

    /**
     * Loading animation tick: appends ". " eight times, from empty, until loadingText equals
     * loadingDots, then resets to empty; it reposts itself every 200 ms until setIsLoading(false)
     * removes it.
     */
    @Override
    public void run() {
        if (this.loadingText.equals(this.loadingDots)) {
            this.loadingText = "";
        } else {
            this.loadingText += ". ";
        }
        invalidate();
        this.handler.postDelayed(this, 200);
    }

    /**
     * Stores the flag, re-measures with a null canvas, and redraws; when the flag is false, a real
     * draw shows the offline message.
     */
    public void setInternetConnected(boolean connected) {
        this.internetConnected = connected;
        drawStrip(null);
        invalidate();
        requestLayout();
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
        // Any pending tick is removed before posting, so only one animation loop runs; switching
        // loading off also clears the dots.
        this.handler.removeCallbacks(this);
        if (loading) {
            this.handler.post(this);
        } else {
            this.loadingText = "";
        }
        invalidate();
    }

    public void setService(KeypadSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void setShowShortcutIcons(boolean value) {
        this.showShortcutIcons = value;
    }

    /**
     * Turns horizontal drags into scrolling, clamped to the strip: the new position is the current
     * scroll plus the drag distance, floored at 0, and a move past the right end is undone.
     * Example: width 300, total 500, scroll 180 and distance 40 give 220, and 300 + 220 > 500, so
     * the scroll stays at 180.
     */
    class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        ScrollListener() {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // With nothing to scroll, the gesture is consumed and ignored.
            if (SuggestionStripView.this.suggestions == null || SuggestionStripView.this.suggestions.size() == 0) {
                return true;
            }
            // A drag above the strip is no scroll: onTouchEvent picks the hovered suggestion.
            if (e2.getY() <= 0) {
                return false;
            }
            // Marks a scroll so that release does not pick an entry; targetScrollX matches the new
            // position, so onDraw does not animate.
            SuggestionStripView.this.scrolling = true;
            int targetX = (int) (((float) SuggestionStripView.this.getScrollX()) + distanceX);
            if (targetX < 0) {
                targetX = 0;
            }
            if (SuggestionStripView.this.getWidth() + targetX > SuggestionStripView.this.totalWidth) {
                targetX = (int) (((float) targetX) - distanceX);
            }
            SuggestionStripView.this.targetScrollX = targetX;
            SuggestionStripView.this.scrollTo(targetX, SuggestionStripView.this.getScrollY());
            SuggestionStripView.this.invalidate();
            return true;
        }
    }

}
