/*
 * When the detail screen's pull-to-refresh fires, delegates to onRefreshMall, which refreshes the
 * visible tab's fragment and schedules RefreshCompleteRunnable a second later.
 */
package com.bellenix.mallshow.ui.malls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.mallshow.widgets.ScrollableLayout;

class MallRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollableLayout> {
	
	final MallDetailFragment owner;
	
	MallRefreshListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
		owner.onRefreshMall();
	}

}
