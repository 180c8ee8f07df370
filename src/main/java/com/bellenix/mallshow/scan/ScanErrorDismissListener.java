/*
 * Dismiss listener used alongside ScanErrorCallback: any dismissal of the format error dialog
 * restarts the preview after 200 ms. It does nothing once the handler has been cleared.
 */
package com.bellenix.mallshow.scan;

import android.content.DialogInterface;

class ScanErrorDismissListener implements DialogInterface.OnDismissListener {

	final CaptureActivity activity;

	ScanErrorDismissListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface confirmDialog) {
		activity.restartPreviewAfterDelay(200L);
	}

}
