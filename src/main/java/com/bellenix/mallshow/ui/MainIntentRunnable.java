/*
 * Runnable that gives MainActivity.handleIntent an intent to process. It prefers the intent that
 * UiHelper.parseNotificationIntent extracts from the activity's own intent. When that call returns
 * null, it uses the original intent.
 */
package com.bellenix.mallshow.ui;

import android.content.Intent;

import com.bellenix.mallshow.util.UiHelper;

/**
 * Handle intent.
 */
class MainIntentRunnable implements Runnable {
	final MainActivity activity;
	
	MainIntentRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Intent containerIntent = UiHelper
				.parseNotificationIntent(this.activity.getIntent());
		if (containerIntent != null) {
			this.activity.handleIntent(containerIntent);
		} else {
			this.activity.handleIntent(this.activity.getIntent());
		}
	}
}
