/*
 * Timer task that runs on the Timer's thread and hands work to the fragment through post2 on each
 * tick.
 */
package com.bellenix.mallshow.ui.malls;

import java.util.TimerTask;

class ShakeAnimationTask extends TimerTask {

	final MallDetailFragment owner;
	
	ShakeAnimationTask(MallDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.post2(new ShakeAnimationRunnable(this));
	}

}
