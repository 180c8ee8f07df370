/*
 * Pull-to-refresh handler for the profile grid. Pulling down sets refresh mode, goes back to page
 * 1 and reloads feeds with user info. Pulling up sets load-more mode and asks for the next page
 * unless the last known page has been reached.
 */
package com.bellenix.mallshow.ui.account;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.mallshow.widgets.GridViewWithHeaderAndFooter;

/**
 * 刷新监听事件
 * 
 */
class ProfileRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

	final UserProfileFragment owner;

	ProfileRefreshListener(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		owner.loadMode = 1;
		owner.page = 1;
		// Asks for user info too, so the header is refreshed along with the first page.
		owner.requestUserFeeds(false);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		owner.loadMode = 2;
		// totalPages is -1 until the first reply arrives, so a pull-up before then sees 1 >= -1
		// and sends no request.
		if (owner.page >= owner.totalPages) {
			owner.refreshGridView.j();
		} else {
			owner.page++;
			// page is incremented before the request reads it. Load-more asks for no user info and
			// shows no loading dialog.
			owner.requestFeeds(false, false);
		}
	}
}
