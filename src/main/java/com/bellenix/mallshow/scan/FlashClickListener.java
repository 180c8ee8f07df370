/*
 * Click listener for the flash button that calls CaptureActivity.toggleFlash to switch the torch
 * on or off.
 */
package com.bellenix.mallshow.scan;

import android.view.View;

class FlashClickListener implements View.OnClickListener {

	final CaptureActivity activity;

	FlashClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFlash();
	}

}
