package com.bellenix.mallshow.ui.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Routes single-direction refreshes to the fragment's end-pull handler onPullUpToRefresh. It is used for
 * PULL_FROM_END.
 */
class LoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final PullListFragment owner;

	LoadMoreListener(PullListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.onPullUpToRefresh(refreshView);
	}
	
}
