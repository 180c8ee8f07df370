/*
 * Click listener that calls CaptureActivity.onBackPressed; the activity attaches it to both top
 * bar buttons.
 */
package com.bellenix.mallshow.scan;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final CaptureActivity activity;

	BackClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
