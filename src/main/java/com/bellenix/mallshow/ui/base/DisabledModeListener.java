package com.bellenix.mallshow.ui.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Installed with DISABLED mode. Any refresh it still receives is handled as a start pull through
 * onPullDownToRefresh.
 */
class DisabledModeListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final PullListFragment owner;

	DisabledModeListener(PullListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.onPullDownToRefresh(refreshView);
	}

}
