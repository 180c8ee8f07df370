/*
 * Pull-to-refresh listener that reloads the fragment's mall list through the static startLoading
 * hook, with showProgress set to false.
 */
package com.bellenix.mallshow.ui.malls;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MallListRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final MallListFragment fragment;

    MallListRefreshListener(MallListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        MallListFragment.startLoading(this.fragment, false);
    }
}
