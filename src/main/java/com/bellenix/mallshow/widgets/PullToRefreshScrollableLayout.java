/*
 * Wraps a ScrollableLayout in the pull-to-refresh base, moves the children declared in XML under
 * this view into it, and allows only a pull from the start, when the layout reports that it can be
 * refreshed.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新的ScrollableLayout；布局里写在本view下的子view放进ScrollableLayout（第一个为头部）
 */
public class PullToRefreshScrollableLayout extends PullToRefreshBase<ScrollableLayout> {

    private final int ownChildCount;

    public PullToRefreshScrollableLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Counts the children that already exist once the super constructor has run, so
        // onFinishInflate can tell them apart from the ones added by inflation.
        ownChildCount = getChildCount();
    }

    @Override
    protected ScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollableLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every inflated child moves in order; the index stays fixed because removing a child
        // shifts the next one into that slot, so the first inflated child becomes the
        // ScrollableLayout's header.
        while (getChildCount() > ownChildCount) {
            View child = getChildAt(ownChildCount);
            removeViewAt(ownChildCount);
            getRefreshableView().addView(child);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().canPullToRefresh();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Pulling from the end is never offered.
        return false;
    }
}
