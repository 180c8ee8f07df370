/*
 * Click handler for the guide's start button that first clears the first-start flag and then moves
 * to MainActivity.
 */
package com.bellenix.mallshow.ui;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener {
	final GuideAdapter adapter;
	
	GuideStartClickListener(GuideAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		this.adapter.markFirstStartDone();
		this.adapter.enterMainActivity();
	}
}
