/*
 * Calls the activity's tickShakeText when ShakeTimerTask posts it, refreshing the status text.
 */
package com.bellenix.mallshow.ui.shake;

class ShakeTimerRunnable implements Runnable {
	final ShakeTimerTask timerTask;

	ShakeTimerRunnable(ShakeTimerTask shakeTimerTask) {
		timerTask = shakeTimerTask;
	}

	public void run() {
		timerTask.activity.tickShakeText();
	}
}
