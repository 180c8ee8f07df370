/*
 * Sorts pager children so non-decor views come before decor views, then by layout position. Each
 * view must carry BellenixVerticalViewPager.LayoutParams, or the cast throws.
 */
package com.bellenix.mallshow.widgets;

import android.view.View;

import java.util.Comparator;

/**
 * 装饰视图排在后面，其余按位置排序
 */
class ViewLayoutComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        final BellenixVerticalViewPager.LayoutParams llp =
                (BellenixVerticalViewPager.LayoutParams) ((View) lhs).getLayoutParams();
        final BellenixVerticalViewPager.LayoutParams rlp =
                (BellenixVerticalViewPager.LayoutParams) ((View) rhs).getLayoutParams();
        if (llp.isDecor != rlp.isDecor) {
            // A decor view on the left returns 1, so it sorts after the non-decor view.
            return llp.isDecor ? 1 : -1;
        }
        // Example: positions 2 and 0 give 2, so position 0 comes first. Two decor views are also
        // ordered this way.
        return llp.position - rlp.position;
    }
}
