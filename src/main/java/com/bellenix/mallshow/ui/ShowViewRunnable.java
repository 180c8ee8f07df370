/*
 * Runnable that makes MainActivity's messagePoint view visible when run.
 */
package com.bellenix.mallshow.ui;

import android.view.View;

class ShowViewRunnable implements Runnable {
	final MainActivity activity;
	
	ShowViewRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.messagePoint.setVisibility(View.VISIBLE);
	}
	
}
