/*
 * Dialog callback for text that fails handleResult's format checks. Confirming and cancelling both
 * restart the camera preview after 200 ms, so scanning can resume on the same screen.
 */
package com.bellenix.mallshow.scan;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class ScanErrorCallback implements DialogCallback {

	final CaptureActivity activity;

	ScanErrorCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(DialogInterface confirmDialog) {
		activity.restartPreviewAfterDelay(200L);
	}

	@Override
	public void onCancel(DialogInterface confirmDialog) {
		activity.restartPreviewAfterDelay(200L);
	}

}
