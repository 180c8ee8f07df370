package com.bellenix.mallshow.ui.malls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;
import com.bellenix.mallshow.widgets.ScrollableLayout;

/**
 * Forwards the pull-to-refresh callback to onRefreshMall, which refreshes only the current tab.
 */
class MallRefreshListener implements m<ScrollableLayout> {
	
	final MallDetailFragment owner;
	
	MallRefreshListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(PullToRefreshBase<ScrollableLayout> refreshView) {
		owner.onRefreshMall();
	}

}
