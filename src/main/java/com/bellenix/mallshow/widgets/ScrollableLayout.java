/*
 * A vertical layout scrolls itself between 0 and maxY to move its first child, the header,
 * off-screen, leaving diff pixels of it showing, and then lets the current list take over.
 * onMeasure works out maxY and makes the layout that much taller, and scrollTo clamps every scroll
 * to that range. dispatchTouchEvent scrolls the layout during vertical drags while the header is
 * not fully collapsed or the helper's list is at its top, and it still passes each event on to the
 * children. A fast release starts a Scroller fling that computeScroll applies; once the header is
 * collapsed during an upward fling, the rest of the fling is handed to the helper.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可滚走的纵向布局：第一个子view是头部，先滚动头部，头部滚到顶（留出diff高度）后再滚动当前的列表
 * （由ScrollableHelper给出）。
 */
public class ScrollableLayout extends LinearLayout {

    private final Scroller scroller;
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollPositionListener onScrollListener;
    /**
     * Direction of the last fling, read by computeScroll to choose how to apply it.
     */
    private ScrollDirection direction;

    /**
     * Pixels of header kept on screen when it is fully scrolled away.
     */
    private int diff;
    /**
     * Largest scrollY, reached when the header is collapsed; recomputed on every measure.
     */
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean directionChecked;
    /**
     * Scroller position at the previous frame, used to apply downward flings as deltas.
     */
    private int lastScrollerY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * 头部滚动后保留的高度（顶部栏盖住的部分）
     */
    public void setDiff(int diff) {
        // maxY depends on diff and is only recomputed in onMeasure, so a new layout pass is
        // requested.
        this.diff = diff;
        requestLayout();
    }

    public void setOnScrollListener(OnScrollPositionListener listener) {
        this.onScrollListener = listener;
    }

    private boolean isSticked() {
        // True when the header is fully scrolled away.
        return getScrollY() == maxY;
    }

    /**
     * 头部完全展开且当前列表在顶部时可以下拉刷新
     */
    public boolean canPullToRefresh() {
        return getScrollY() == 0 && helper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View headView = getChildAt(0);
        if (headView != null) {
            // Measured with an unspecified height so the header gets its natural height. Example:
            // header 600, diff 100 gives maxY 500; a diff larger than the header gives 0.
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, headView.getMeasuredHeight() - diff);
        }
        // 多出maxY的高度，头部滚走后下面的内容正好填满
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping here covers drags, flings and outside callers alike, so scrollY stays in [0,
        // maxY].
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // The listener receives the new scrollY together with maxY, so it can work out how far
            // the header has collapsed.
            onScrollListener.onScrollPositionChanged(t, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Shifts are measured from the previous DOWN point; on a DOWN event they are stale but are
        // only read in MOVE.
        float currentX = ev.getX();
        float currentY = ev.getY();
        float shiftX = Math.abs(currentX - downX);
        float shiftY = Math.abs(currentY - downY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                directionChecked = false;
                verticalDrag = false;
                downX = currentX;
                downY = lastY = currentY;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);
                // A new touch stops any fling still running.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                // Direction is settled once per gesture, at the first move past the touch slop,
                // and the larger shift wins.
                if (!directionChecked && (shiftX > touchSlop || shiftY > touchSlop)) {
                    directionChecked = true;
                    verticalDrag = shiftY > shiftX;
                }
                // 头部未滚到顶，或列表已在顶部时，由本布局滚动
                if (verticalDrag && (!isSticked() || helper.isTop())) {
                    // Moving the finger up gives a positive delta that scrolls the header away; a
                    // move from y 300 to 290 scrolls by 10.
                    scrollBy(0, (int) (lastY - currentY + 0.5f));
                }
                lastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                if (verticalDrag && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    // Negated so a positive value means the content is flung upward.
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minimumVelocity) {
                        direction = yVelocity > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                        // No layout fling when it is already collapsed and moving up, or fully
                        // expanded and moving down; then only the children get the fling.
                        boolean childFlings = (direction == ScrollDirection.UP && isSticked())
                                || (getScrollY() == 0 && direction == ScrollDirection.DOWN);
                        if (!childFlings) {
                            // The Y bounds are left open so the Scroller never stops at them;
                            // scrollTo does the clamping.
                            scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            // Starting point for the deltas applied in computeScroll.
                            lastScrollerY = getScrollY();
                            invalidate();
                        }
                    }
                    // While the header is not collapsed, the children see CANCEL instead of UP,
                    // and the action is restored so the caller's event is left as it was.
                    if (!isSticked()) {
                        // 头部在滚动时不让子view响应这次抬起（如点击）
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean result = super.dispatchTouchEvent(ev);
                        ev.setAction(MotionEvent.ACTION_UP);
                        return result;
                    }
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here even when no child handles it.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            final int currY = scroller.getCurrY();
            if (direction == ScrollDirection.UP) {
                if (isSticked()) {
                    // 头部已滚到顶，剩余的惯性交给列表
                    int distance = scroller.getFinalY() - currY;
                    int duration = scroller.getDuration() - scroller.timePassed();
                    helper.smoothFling((int) scroller.getCurrVelocity(), distance, Math.max(duration, 0));
                    scroller.forceFinished(true);
                    return;
                }
                scrollTo(0, currY);
            } else if (helper.isTop()) {
                // A downward fling scrolls only while the list is at its top, adding the
                // Scroller's movement since the last frame; it stops as soon as the header is
                // fully expanded.
                scrollTo(0, getScrollY() + currY - lastScrollerY);
                if (getScrollY() <= 0) {
                    scroller.forceFinished(true);
                    return;
                }
            }
            // Asks for another frame so computeScroll runs again while the Scroller is still
            // moving.
            invalidate();
            lastScrollerY = currY;
        }
    }
}
