/*
 * Wraps a GridViewWithHeaderAndFooter in the pull-to-refresh base and allows a pull at either end
 * only when the grid is fully scrolled to that end. An empty grid counts as being at both ends.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可上下拉刷新的GridViewWithHeaderAndFooter
 */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // 列数、间距等取自本view的xml属性；id不沿用，免得与本view的保存状态冲突
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(context, attrs);
        grid.setId(View.NO_ID);
        return grid;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridViewWithHeaderAndFooter grid = getRefreshableView();
        // With no items or no laid-out children there is nothing to scroll, so both pulls are
        // allowed.
        if (grid.getCount() == 0 || grid.getChildCount() == 0) {
            return true;
        }
        // The first item must be showing and its top must not have moved above the top padding; a
        // partly scrolled first row blocks the pull.
        return grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridViewWithHeaderAndFooter grid = getRefreshableView();
        if (grid.getCount() == 0 || grid.getChildCount() == 0) {
            return true;
        }
        // The last laid-out child is the bottom-most visible cell.
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // The last adapter position must be showing and its bottom must sit fully inside the
        // bottom padding.
        return grid.getLastVisiblePosition() == grid.getCount() - 1
                && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }
}
