/*
 * Puts an AutoScaleScrollView inside the pull-to-refresh base and decides from its scroll position
 * when a pull can begin at either end.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新的AutoScaleScrollView
 */
public class PullToRefreshAutoScaleScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshAutoScaleScrollView(Context context) {
        super(context);
    }

    public PullToRefreshAutoScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes are not passed on, so the inner scroll view is built with its default
        // settings.
        return new AutoScaleScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pull from the start only when the content is scrolled fully to the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // Child height minus viewport height is the largest scroll: with a 1500 px child in a 1000
        // px view the end pull is allowed from scrollY 500; with no child it is never allowed.
        return child != null && scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
