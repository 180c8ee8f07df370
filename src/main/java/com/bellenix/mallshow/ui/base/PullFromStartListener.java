package com.bellenix.mallshow.ui.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Routes refreshes to onPullDownToRefresh, which restarts from page 1. It is used for PULL_FROM_START.
 */
class PullFromStartListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final PullListFragment owner;

	PullFromStartListener(PullListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.onPullDownToRefresh(refreshView);
	}
	
}
