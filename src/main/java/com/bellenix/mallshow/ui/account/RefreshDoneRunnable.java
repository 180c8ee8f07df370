/*
 * Work posted to finish the grid's pull-up state. When noMore is true, it sets a load-done text.
 * Otherwise it makes the other finishing call.
 */
package com.bellenix.mallshow.ui.account;

class RefreshDoneRunnable implements Runnable {
	
	final UserProfileFragment owner;
	final boolean noMore;

	RefreshDoneRunnable(UserProfileFragment owner, boolean noMore) {
		this.owner = owner;
		this.noMore = noMore;
	}

	@Override
	public void run() {
		if (noMore) {
			owner.refreshGridView.a(false, true).setLoadDone("没有更多了");
		} else {
			owner.refreshGridView.a(false, true).a();
		}
	}
}
