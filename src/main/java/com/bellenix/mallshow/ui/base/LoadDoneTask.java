/*
 * Runnable posted from onPullEvent that sets the end loading layout according to the fragment's
 * no-more state.
 */
package com.bellenix.mallshow.ui.base;

class LoadDoneTask implements Runnable {
	boolean hasMore;
	
	final PullListFragment owner;

	LoadDoneTask(PullListFragment owner, boolean hasMore) {
		this.owner = owner;
		this.hasMore = hasMore;
	}

	@Override
	public void run() {
		if(hasMore) {
			// The true case is reached when noMore is set, and it shows the fragment's current
			// footerText.
			owner.getPullToRefreshListView().a(false, true).setLoadDone(owner.footerText);
		} else {
			owner.getPullToRefreshListView().a(false, true).a();
		}
	}
};
