/*
 * Queued from onCreate when the arguments request a shake; runs startShake.
 */
package com.bellenix.mallshow.ui.malls;

class ShakeRunnable implements Runnable {

	final MallDetailFragment owner;
	
	ShakeRunnable(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.startShake();
	}

}
