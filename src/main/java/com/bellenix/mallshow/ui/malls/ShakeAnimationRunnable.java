/*
 * Posted by ShakeAnimationTask on each timer tick; plays the shake animation on the shake button,
 * but only while that button exists and is visible.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

class ShakeAnimationRunnable implements Runnable {
	
	final ShakeAnimationTask task;
	
	ShakeAnimationRunnable(ShakeAnimationTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if(task.owner.shakeButton != null && task.owner.shakeButton.getVisibility() == View.VISIBLE) {
			task.owner.shakeButton.startAnimation(task.owner.shakeAnimation); 
		}
	}
}
