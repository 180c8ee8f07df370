/*
 * Resizes the AutoScaleItem rows of its single container child from the scroll position:
 * updateItemHeights runs before each measure and after each scroll change, while onScrollChanged
 * caps the scroll so the last real row can reach the top but no further. A touch down calls
 * onScaleStart on every row and the release calls onScaleEnd; a fling and a plain release both end
 * on a multiple of the minimum height. Until setCount is called the count is 0, which caps
 * scrolling at 0.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 唯一子view（纵向容器）里的AutoScaleItem随滚动缩放：顶部一项为最大高度，其后一项随滚动长大，其余为最小高度。
 * 每滚过一个最小高度换下一项到顶部；松手后对齐到整项。
 */
public class AutoScaleScrollView extends ScrollView {

    private int count;
    private int virtualViewCount;
    private PullToRefreshAutoScaleScrollView pullToRefreshScrollView;
    private boolean flung;

    public AutoScaleScrollView(Context context) {
        this(context, null);
    }

    public AutoScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 真实项的数量，最多滚到最后一项在顶部
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
    }

    /**
     * 末尾占位项的数量
     */
    public void setVirtualViewCount(int virtualViewCount) {
        this.virtualViewCount = virtualViewCount;
    }

    public void setPullToRefreshScrollView(PullToRefreshAutoScaleScrollView pullToRefreshScrollView) {
        this.pullToRefreshScrollView = pullToRefreshScrollView;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private boolean updateItemHeights() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return false;
        }
        ViewGroup container = (ViewGroup) getChildAt(0);
        int minPx = dp(AutoScaleItem.MIN_HEIGHT);
        // Example: MIN_HEIGHT at density 2 gives minPx 240; scrollY 600 gives first 2 and fraction
        // 0.5, so with maxHeight 200 (400 px) rows 2 and 3 are both 320 px high.
        int first = getScrollY() / minPx;
        float fraction = (getScrollY() % minPx) / (float) minPx;
        boolean changed = false;
        // Children past the real rows and placeholders keep their own heights.
        int total = Math.min(container.getChildCount(), count + virtualViewCount);
        for (int i = 0; i < total; i++) {
            View child = container.getChildAt(i);
            if (!(child instanceof AutoScaleItem)) {
                continue;
            }
            int maxPx = dp(((AutoScaleItem) child).maxHeight);
            int height = minPx;
            if (i == first) {
                height = (int) (maxPx - (maxPx - minPx) * fraction);
            } else if (i == first + 1) {
                height = (int) (minPx + (maxPx - minPx) * fraction);
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Heights are written before the ScrollView measures, so this same pass already uses them.
        updateItemHeights();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: count 5 with minPx 240 caps scrollY at 960, where row 4 is at the top with
        // fraction 0.
        int maxScroll = Math.max(0, count - 1) * dp(AutoScaleItem.MIN_HEIGHT);
        if (t > maxScroll) {
            // scrollTo calls onScrollChanged again at the capped value, which updates the heights
            // there.
            scrollTo(l, maxScroll);
            return;
        }
        if (updateItemHeights()) {
            getChildAt(0).requestLayout();
        }
    }

    @Override
    public void fling(int velocityY) {
        // 甩动一次只换一项
        int minPx = dp(AutoScaleItem.MIN_HEIGHT);
        // Example: scrollY 500 with minPx 240 targets 720 for a positive velocity and 480
        // otherwise, whatever the speed.
        int index = getScrollY() / minPx + (velocityY > 0 ? 1 : 0);
        smoothScrollTo(0, index * minPx);
        // This runs inside super.onTouchEvent's release handling, so the snap below skips gestures
        // that flung; it is cleared on the next touch down.
        flung = true;
    }

    private void setScaling(boolean start) {
        ViewGroup container = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AutoScaleItem) {
                AutoScaleItem item = (AutoScaleItem) container.getChildAt(i);
                if (start) {
                    item.onScaleStart();
                } else {
                    item.onScaleEnd();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            flung = false;
            setScaling(true);
        }
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScaling(false);
            // 下拉刷新进行中不对齐
            boolean pulling = pullToRefreshScrollView != null
                    && pullToRefreshScrollView.getState() != PullToRefreshBase.State.RESET;
            if (!flung && !pulling) {
                int minPx = dp(AutoScaleItem.MIN_HEIGHT);
                // Example: scrollY 350 with minPx 240 rounds 1.46 to 1 and settles at 240.
                smoothScrollTo(0, Math.round(getScrollY() / (float) minPx) * minPx);
            }
        }
        return handled;
    }
}
