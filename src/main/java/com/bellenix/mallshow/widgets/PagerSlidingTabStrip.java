/*
 * Shows one text tab per ViewPager page inside a horizontally scrolling row and draws a rounded
 * indicator bar under the current page. setViewPager stores the pager, takes over its page
 * listener and calls notifyDataSetChanged, which rebuilds the tabs from the adapter and resyncs to
 * the pager's current item. onDraw positions the indicator from currentPosition and
 * currentPositionOffset, and updateTabStyles colours the tab at selectedPosition. scrollToChild
 * moves the row so the given tab stays in view. notifyDataSetChanged reads the pager, so
 * setViewPager must come first.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;

/**
 * ViewPager的标签栏：每页一个文字标签，选中页下方画圆角指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only direct child of this scroll view; it holds the tab TextViews in page order.
     */
    final LinearLayout tabsContainer;
    private final TabPageChangeListener pageListener = new TabPageChangeListener(this);
    ViewPager.OnPageChangeListener delegatePageListener;
    ViewPager pager;

    private int tabCount;
    /**
     * Index of the tab the indicator starts from; during a swipe it is the left tab of the pair
     * being crossed.
     */
    int currentPosition = 0;
    /**
     * Tab drawn in the selected text colour, which can differ from currentPosition while a swipe
     * is in progress.
     */
    int selectedPosition = 0;
    /**
     * Fraction from 0 toward 1 of the way from currentPosition to the next tab.
     */
    float currentPositionOffset = 0f;

    private final Paint rectPaint;
    private final RectF indicatorRect = new RectF();
    private float radius;
    private final int indicatorHeight;
    private final int scrollOffset;
    private final int tabPadding;
    private final int textSize;
    private final int textColor;
    private final int selectedTextColor;
    /**
     * Last value passed to scrollTo, so a repeated request with the same target does nothing.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to at least the strip's width, so a few weighted tabs spread
        // across the full width instead of bunching at the left.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes are given in dp and sp and converted to pixels once; at density 2, the indicator
        // is 6 px high, the scroll offset 104 px and the tab padding 24 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        textColor = getResources().getColor(R.color.tab_strip_text);
        selectedTextColor = getResources().getColor(R.color.tab_strip_text_selected);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(getResources().getColor(R.color.tab_strip_indicator));
    }

    /**
     * pager must not be null and must already have an adapter, since notifyDataSetChanged reads it
     * at once.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces whatever page listener the pager had before.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 指示条圆角半径，单位dp
     */
    public void setRadius(float radius) {
        // Converts dp to pixels: 2 dp at density 3 gives a 6 px corner radius.
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        invalidate();
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch on every call, so this is also the way to pick up a
        // changed adapter count or titles.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // An adapter implementing TabPositionMapper decides which page title belongs to tab i;
            // the click listener still receives the raw tab index i.
            int titlePosition = adapter instanceof TabPositionMapper ? ((TabPositionMapper) adapter).resolvePosition(i) : i;
            CharSequence title = adapter.getPageTitle(titlePosition);
            TextView tab = new TextView(getContext());
            // A null title becomes an empty tab instead of failing.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            // Zero width with weight 1 gives every tab an equal share of the row width.
            tabsContainer.addView(tab, i, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Resyncs to the pager's current item and drops any leftover swipe offset, so the
        // indicator and highlight start under the right tab.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // textSize is already in pixels, so the PX unit keeps it from being scaled a
                // second time.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
        }
    }

    /**
     * Scrolls so the tab's left edge plus offset sits scrollOffset pixels from the strip's left
     * edge; the first tab with no offset stays at 0 so it is not pushed off-screen. Example: tab
     * left 300, offset 0, scrollOffset 104 gives scrollX 196.
     */
    void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs getChildAt would return null, so nothing is drawn.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // 滑动中：指示条在当前标签与下一个标签之间插值
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear interpolation between the two tabs: current 0 to 200, next 200 to 400, offset
            // 0.25 gives a bar from 50 to 250.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // Inset by tabPadding on both sides so the bar matches the text area, and it sits flush
        // with the bottom edge, indicatorHeight pixels tall.
        indicatorRect.set(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height);
        canvas.drawRoundRect(indicatorRect, radius, radius, rectPaint);
    }
}
