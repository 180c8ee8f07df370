/*
 * Runnable posted by handleDecode with an 800 ms delay; it passes the decoded barcode text to
 * CaptureActivity.handleResult.
 */
package com.bellenix.mallshow.scan;

import com.google.zxing.Result;

class ScanResultTask implements Runnable {

	final CaptureActivity activity;
	final Result result;

	ScanResultTask(CaptureActivity activity, Result result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.handleResult(result.getText());
	}

}
