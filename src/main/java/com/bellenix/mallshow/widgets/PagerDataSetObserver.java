/*
 * Forwards both data-set changes and invalidation from a pager adapter to the pager's
 * dataSetChanged, so the pager reacts to both the same way.
 */
package com.bellenix.mallshow.widgets;

import android.database.DataSetObserver;

/**
 * Pager适配器数据观察者
 */
class PagerDataSetObserver extends DataSetObserver {
    final BellenixVerticalViewPager pager;

    PagerDataSetObserver(BellenixVerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
