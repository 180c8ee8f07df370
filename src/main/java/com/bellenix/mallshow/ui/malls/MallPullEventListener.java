package com.bellenix.mallshow.ui.malls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.l;
import com.handmark.pulltorefresh.library.r;
import com.bellenix.mallshow.widgets.ScrollableLayout;

/**
 * Only the pull state is forwarded. The refresh view and direction are ignored.
 */
class MallPullEventListener implements l<ScrollableLayout> {
	
	final MallDetailFragment owner;
	
	MallPullEventListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(PullToRefreshBase<ScrollableLayout> refreshView, r state, j direction) {
		owner.onPullEvent(state);
	}

}
