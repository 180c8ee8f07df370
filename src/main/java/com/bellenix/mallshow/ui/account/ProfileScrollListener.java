/*
 * Scroll handler for the top bar. While the first visible item index is above 0, the bar is fully
 * opaque and shows its title. At index 0 it is fully transparent and the title is hidden.
 */
package com.bellenix.mallshow.ui.account;

import android.widget.AbsListView;

class ProfileScrollListener implements AbsListView.OnScrollListener {
	
	final UserProfileFragment owner;

	ProfileScrollListener(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > 0) {
			owner.topBar.setBackgroundAlpha(1.0f);
			owner.topBar.setTitleShow(true);
		} else {
			owner.topBar.setBackgroundAlpha(0f);
			owner.topBar.setTitleShow(false);
		}
	}

}
