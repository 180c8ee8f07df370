/*
 * Posted by onRefreshMall with a one-second delay; calls j() on the detail fragment's pull refresh
 * layout.
 */
package com.bellenix.mallshow.ui.malls;

class RefreshCompleteRunnable implements Runnable {

	final MallDetailFragment owner;
	
	RefreshCompleteRunnable(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.pullRefreshLayout.j();
	}

}
