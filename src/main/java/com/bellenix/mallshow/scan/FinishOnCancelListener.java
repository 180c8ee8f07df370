/*
 * Dialog cancel listener that finishes the CaptureActivity, so cancelling the camera error dialog
 * closes the scanner.
 */
package com.bellenix.mallshow.scan;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	final CaptureActivity activity;

	FinishOnCancelListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
