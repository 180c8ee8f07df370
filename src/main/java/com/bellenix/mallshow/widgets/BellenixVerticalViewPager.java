/*
 * Pages vertically through a PagerAdapter: each child fills the client height and sits at its page
 * index times that height, and the current page is the one whose top equals scrollY. populate
 * creates the pages within one of currentItem through the adapter and destroys the rest, and it
 * runs on every measure and page change, while dataSetChanged drops or repositions pages according
 * to getItemPosition. A mostly vertical drag past the paging slop scrolls within the created
 * pages; on release, a fling or the drag distance picks the page that the Scroller then settles on
 * through computeScroll and completeScroll. The current index and the adapter state survive
 * instance saves.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 纵向的ViewPager：每页占满整个高度，上下拖动翻页，快速甩动翻到下一页。
 */
public class BellenixVerticalViewPager extends ViewGroup implements VerticalPagerCallback {

    /**
     * Pages kept on each side of the current one, so after populate at most three exist.
     */
    private static final int OFFSCREEN_PAGES = 1;
    /**
     * Upper bound for settle animations; smoothScrollTo clamps its computed duration to it.
     */
    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dips
    private static final int MIN_FLING_VELOCITY = 400; // dips

    /**
     * Order used to sort items; performDrag treats the first and last entries as the drag limits.
     */
    private static final ItemPositionComparator ITEM_COMPARATOR = new ItemPositionComparator();

    PagerAdapter adapter;
    int currentItem;
    /**
     * One entry per created page; offset always equals position here, so a page's top is its
     * offset times the client height.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final Scroller scroller;
    private final ResetScrollStateRunnable endScrollRunnable = new ResetScrollStateRunnable(this);
    private PagerDataSetObserver observer;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnAdapterChangeListener adapterChangeListener;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * True until the first onLayout and set again on attach and in setAdapter; while it is true,
     * setCurrentItem only records the index and onLayout then jumps to it without animation.
     */
    private boolean firstLayout = true;
    /**
     * Set around populate in onMeasure so that pages added then go through addViewInLayout instead
     * of asking for another layout.
     */
    private boolean inLayout;

    /**
     * -1 means nothing is pending; saved state that arrives before an adapter waits in these three
     * fields until setAdapter applies it.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;

    private boolean isBeingDragged;
    private boolean isUnableToDrag;
    private float lastMotionY;
    private float initialMotionX;
    private float initialMotionY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final int flingDistance;

    public BellenixVerticalViewPager(Context context) {
        this(context, null);
    }

    public BellenixVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scroller = new Scroller(context, new SmoothScrollInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        // Example: at density 2 a fling needs 800 px/s and a travel of 50 px.
        minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter's pages are destroyed in one startUpdate/finishUpdate batch, and the
        // view returns to page 0 before the new adapter is attached.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            currentItem = 0;
            scrollTo(0, 0);
        }
        final PagerAdapter oldAdapter = this.adapter;
        this.adapter = adapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerDataSetObserver(this);
            }
            adapter.registerDataSetObserver(observer);
            final boolean wasFirstLayout = firstLayout;
            // Forcing firstLayout makes the next layout jump to currentItem; wasFirstLayout
            // decides whether pages are built now or left to that layout.
            firstLayout = true;
            if (restoredCurItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                setCurrentItemInternal(restoredCurItem, false, true, 0);
                restoredCurItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            } else if (!wasFirstLayout) {
                populate();
            } else {
                requestLayout();
            }
        }
        if (adapterChangeListener != null && oldAdapter != adapter) {
            adapterChangeListener.onAdapterChanged(oldAdapter, adapter);
        }
    }

    void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Animates only after the first layout; before it, the index is recorded and applied by
        // onLayout.
        setCurrentItemInternal(item, !firstLayout, false, 0);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Repeat requests for the current page are ignored once pages exist, unless always is set,
        // as it is for restores and data changes.
        if (!always && currentItem == item && items.size() != 0) {
            return;
        }
        // Clamped to the adapter range: with four pages, 7 becomes 3 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // onPageSelected fires only when the index really changes.
        final boolean dispatchSelected = currentItem != item;
        currentItem = item;
        if (firstLayout) {
            if (dispatchSelected && onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(item);
            }
            requestLayout();
        } else {
            populate();
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        // Example: client height 1000 and item 3 give destY 3000.
        final int destY = getClientHeight() * item;
        if (smoothScroll) {
            smoothScrollTo(destY, velocity);
            // With animation, the listener hears of the new page as the settle starts, not when it
            // ends.
            if (dispatchSelected && onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(item);
            }
        } else {
            if (dispatchSelected && onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(item);
            }
            // Any running settle is finished first, so its end handling runs before the jump.
            completeScroll(false);
            scrollTo(0, destY);
        }
    }

    private int getClientHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void smoothScrollTo(int y, int velocity) {
        final int sy = getScrollY();
        final int dy = y - sy;
        // Nothing to animate: handled like a finished settle, so the pages around currentItem are
        // still built and the state goes idle.
        if (getChildCount() == 0 || dy == 0) {
            completeScroll(false);
            populate();
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        final int height = getClientHeight();
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // Example: 1000 px at 2000 px/s gives 4 × 500 = 2000 ms, clamped to 600; with no
            // velocity, half a page of height 1000 takes (0.5 + 1) × 100 = 150 ms.
            duration = 4 * Math.round(1000 * Math.abs(dy / (float) velocity));
        } else {
            duration = (int) ((Math.abs(dy) / (float) height + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        scroller.startScroll(0, sy, 0, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(newState);
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            // Matches a child view to its page through the adapter, which decides which object a
            // view belongs to.
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * 保留当前页及上下各OFFSCREEN_PAGES页，其余页销毁
     */
    void populate() {
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        final int count = adapter.getCount();
        // Example: currentItem 5 with six pages keeps pages 4 to 5; with no pages end is -1, so
        // every page is destroyed and none is created.
        final int start = Math.max(0, currentItem - OFFSCREEN_PAGES);
        final int end = Math.min(count - 1, currentItem + OFFSCREEN_PAGES);
        // Walks backwards so that removing an entry does not skip the next one.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.offset = pos;
                ii.widthFactor = 1.0f;
                // The adapter creates the page; any child view it adds arrives through addView.
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        Collections.sort(items, ITEM_COMPARATOR);
        ItemInfo cur = infoForPosition(currentItem);
        // The adapter is told the current page even when no entry exists for it, in which case
        // null is passed.
        adapter.setPrimaryItem(this, currentItem, cur != null ? cur.object : null);
        adapter.finishUpdate(this);

        // Records each non-decor child's page in its LayoutParams, after the adapter may have
        // added or removed children.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            ItemInfo ii;
            if (!lp.isDecor && (ii = infoForChild(child)) != null) {
                lp.position = ii.position;
            }
        }
    }

    void dataSetChanged() {
        final int count = adapter.getCount();
        int newCurrItem = currentItem;
        // Starts true when fewer than three pages exist but the adapter has more, for example one
        // page created and four available.
        boolean needPopulate = items.size() < OFFSCREEN_PAGES * 2 + 1 && items.size() < count;
        boolean isUpdating = false;
        for (int i = 0; i < items.size(); i++) {
            final ItemInfo ii = items.get(i);
            // WishPagerAdapter answers POSITION_NONE for every page, so with it every created page
            // is destroyed here and rebuilt by populate.
            final int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                // Steps back so the entry that moved into slot i is checked next.
                i--;
                if (!isUpdating) {
                    adapter.startUpdate(this);
                    isUpdating = true;
                }
                adapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (currentItem == ii.position) {
                    // Example: currentItem 5 with only three pages left moves to 2.
                    newCurrItem = Math.max(0, Math.min(currentItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == currentItem) {
                    newCurrItem = newPos;
                }
                ii.position = newPos;
                ii.offset = newPos;
                needPopulate = true;
            }
        }
        if (isUpdating) {
            adapter.finishUpdate(this);
        }
        Collections.sort(items, ITEM_COMPARATOR);
        if (needPopulate) {
            // always forces populate and a jump even when the index is unchanged, so the destroyed
            // pages are recreated.
            setCurrentItemInternal(newCurrItem, false, true, 0);
            requestLayout();
        }
    }

    boolean canScroll(int direction) {
        if (adapter == null) {
            return false;
        }
        final int scrollY = getScrollY();
        if (direction < 0) {
            return scrollY > 0;
        } else if (direction > 0) {
            // Example: four pages of height 1000 can scroll down while scrollY is below 3000, the
            // top of the last page.
            return scrollY < getClientHeight() * (adapter.getCount() - 1);
        }
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign params are replaced by default full-size LayoutParams.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        if (inLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After reattaching, the next layout jumps to the current page instead of animating.
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a posted end-of-scroll callback so it does not run after detach.
        removeCallbacks(endScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers; every child is then measured exactly to the
        // client area.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(getClientHeight(), MeasureSpec.EXACTLY);
        inLayout = true;
        // Pages are created on every measure, so the first measure after setAdapter already builds
        // them.
        populate();
        inLayout = false;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int height = getClientHeight();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            ItemInfo ii;
            if (child.getVisibility() != GONE && (ii = infoForChild(child)) != null) {
                // Example: page 2 with height 1000 and no top padding is laid out from 2000 to
                // 3000.
                final int top = getPaddingTop() + (int) (ii.offset * height);
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
            }
        }
        // 不在滚动中时保持停在当前页（首次布局、尺寸变化）
        if (scroller.isFinished() && !isBeingDragged && getScrollY() != currentItem * height) {
            scrollTo(0, currentItem * height);
        }
        // From here on, setCurrentItem animates.
        firstLayout = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        final int height = getClientHeight();
        if (height > 0 && onPageChangeListener != null) {
            // Example: t 2500 with height 1000 reports position 2, fraction 0.5 and 500 px.
            final int position = t / height;
            final int offsetPixels = t - position * height;
            onPageChangeListener.onPageScrolled(position, offsetPixels / (float) height, offsetPixels);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current Y and asks for another frame; once the
        // scroller is finished, completeScroll ends the settle.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            final int y = scroller.getCurrY();
            if (getScrollY() != y) {
                scrollTo(getScrollX(), y);
            }
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll(true);
    }

    private void completeScroll(boolean postEvents) {
        // Only a settling scroll has anything to end; otherwise this just clears the scrolling
        // flags.
        final boolean needPopulate = scrollState == ViewPager.SCROLL_STATE_SETTLING;
        if (needPopulate) {
            // Aborting puts the scroller at its final Y, so the view lands exactly on the target.
            scroller.abortAnimation();
            final int y = scroller.getCurrY();
            if (getScrollY() != y) {
                scrollTo(getScrollX(), y);
            }
        }
        for (ItemInfo ii : items) {
            ii.scrolling = false;
        }
        if (needPopulate) {
            if (postEvents) {
                // From computeScroll the end callback is posted to the next animation frame; other
                // callers run it at once.
                ViewCompat.postOnAnimation(this, endScrollRunnable);
            } else {
                endScrollRunnable.run();
            }
        }
    }

    private void startDrag() {
        isBeingDragged = true;
        if (getParent() != null) {
            // Stops parents from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
    }

    private void resetTouch() {
        isBeingDragged = false;
        isUnableToDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void performDrag(float y) {
        // A finger moving up gives a positive delta and scrolls toward later pages.
        final float deltaY = lastMotionY - y;
        lastMotionY = y;
        float scrollY = getScrollY() + deltaY;
        // 只能拖到已创建的页面范围内
        final int height = getClientHeight();
        final float topBound = items.isEmpty() ? 0 : height * items.get(0).offset;
        final float bottomBound = items.isEmpty() ? 0 : height * items.get(items.size() - 1).offset;
        // Example: pages 2 to 4 created at height 1000 limit scrollY to 2000..4000.
        scrollY = Math.max(topBound, Math.min(scrollY, bottomBound));
        // The fraction lost by the int cast is added to lastMotionY, so sub-pixel moves add up
        // over events.
        lastMotionY += scrollY - (int) scrollY;
        scrollTo(getScrollX(), (int) scrollY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        // Once this gesture is known to drag or not, later events answer at once.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final float y = ev.getY();
                final float dy = y - lastMotionY;
                final float yDiff = Math.abs(dy);
                final float xDiff = Math.abs(ev.getX() - initialMotionX);
                // A drag needs vertical travel past the slop and more than twice the horizontal:
                // with slop 16, dy 20 and dx 9 start one, while dx past 16 rules this gesture out.
                if (yDiff > touchSlop && yDiff * 0.5f > xDiff) {
                    startDrag();
                    // lastMotionY is placed one slop from the start, so the drag begins from there
                    // instead of jumping by the whole slop.
                    lastMotionY = dy > 0 ? initialMotionY + touchSlop : initialMotionY - touchSlop;
                } else if (xDiff > touchSlop) {
                    isUnableToDrag = true;
                }
                if (isBeingDragged) {
                    performDrag(y);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                lastMotionY = initialMotionY = ev.getY();
                initialMotionX = ev.getX();
                isUnableToDrag = false;
                // Advances the scroller so the remaining distance checked below is current.
                scroller.computeScrollOffset();
                if (scrollState == ViewPager.SCROLL_STATE_SETTLING
                        && Math.abs(scroller.getFinalY() - scroller.getCurrY()) > touchSlop) {
                    // 松手后仍在滑动时按下：接住继续拖动
                    scroller.abortAnimation();
                    populate();
                    startDrag();
                } else {
                    // Otherwise any settle ends now, and the touch goes to the children unless a
                    // drag starts later.
                    completeScroll(false);
                    isBeingDragged = false;
                }
                break;
            default:
                break;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        // Intercepts only while dragging; from then on, events arrive in onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the touch is not consumed.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                lastMotionY = initialMotionY = ev.getY();
                initialMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    final float yDiff = Math.abs(ev.getY() - lastMotionY);
                    final float xDiff = Math.abs(ev.getX() - initialMotionX);
                    // Here a drag starts once vertical travel beats horizontal, a looser test than
                    // the one in onInterceptTouchEvent.
                    if (yDiff > touchSlop && yDiff > xDiff) {
                        startDrag();
                        lastMotionY = ev.getY() - initialMotionY > 0 ? initialMotionY + touchSlop
                                : initialMotionY - touchSlop;
                    }
                }
                if (isBeingDragged) {
                    performDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Velocity in px per second, capped at maximumVelocity; it is positive when
                    // the finger moves down.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    final int velocity = (int) velocityTracker.getYVelocity();
                    final int height = getClientHeight();
                    final int currentPage = getScrollY() / height;
                    final float pageOffset = (getScrollY() - currentPage * height) / (float) height;
                    final int totalDelta = (int) (ev.getY() - initialMotionY);
                    int nextPage;
                    // 快速甩动翻一页，否则拖过六成页高才翻页
                    if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                        // Example: with currentItem 3, height 1000 and scrollY 3300, a fling
                        // upward picks 4 and a downward fling picks 3.
                        nextPage = velocity > 0 ? currentPage : currentPage + 1;
                    } else {
                        // Example with currentItem 3: scrollY 3300 gives 3 + 0.3 + 0.4 = 3.7,
                        // staying on 3, and 3700 gives 4.1, page 4; going back, 2390 gives 2.99,
                        // page 2, and 2400 gives 3.0, page 3.
                        nextPage = (int) (currentPage + pageOffset + (currentPage >= currentItem ? 0.4f : 0.6f));
                    }
                    // always is set so the pager also settles back when nextPage equals
                    // currentItem; out-of-range pages are clamped there.
                    setCurrentItemInternal(nextPage, true, true, velocity);
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag settles back to the current page without notifying
                    // onPageSelected.
                    scrollToItem(currentItem, true, 0, false);
                    resetTouch();
                }
                break;
            default:
                break;
        }
        // Every event is consumed while pages exist.
        return true;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = currentItem;
        if (adapter != null) {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (adapter != null) {
            // With an adapter present the state applies now and jumps to the saved page; otherwise
            // it waits in the restored fields for setAdapter.
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItemInternal(ss.position, false, true, 0);
        } else {
            restoredCurItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredClassLoader = ss.loader;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The given params are dropped; every child gets MATCH_PARENT in both directions.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Children marked as decor keep a position that populate does not touch.
         */
        public boolean isDecor;
        int position;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public static class SavedState extends AbsSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            if (loader == null) {
                // Without a loader, this class's own loader is used to read adapterState.
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written in the order the Parcel constructor reads them; the class loader is not
            // stored.
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
