/*
 * Runs on the Timer's thread and passes each tick to activity.post instead of touching views
 * there.
 */
package com.bellenix.mallshow.ui.shake;

import java.util.TimerTask;

class ShakeTimerTask extends TimerTask {
	final ShakeActivity activity;

	ShakeTimerTask(ShakeActivity shakeActivity) {
		activity = shakeActivity;
	}

	public void run() {
		activity.post(new ShakeTimerRunnable(this));
	}
}
