/*
 * Forwards each pull-to-refresh state change on the detail layout to
 * MallDetailFragment.onPullEvent, passing only the state; the fragment uses it to hide or restore
 * the title search.
 */
package com.bellenix.mallshow.ui.malls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.mallshow.widgets.ScrollableLayout;

class MallPullEventListener implements PullToRefreshBase.OnPullEventListener<ScrollableLayout> {
	
	final MallDetailFragment owner;
	
	MallPullEventListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollableLayout> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		owner.onPullEvent(state);
	}

}
