/*
 * Dialog button listener that finishes the CaptureActivity; the camera error dialog uses it for
 * its positive button.
 */
package com.bellenix.mallshow.scan;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

	final CaptureActivity activity;

	OkClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.finish();
	}

}
