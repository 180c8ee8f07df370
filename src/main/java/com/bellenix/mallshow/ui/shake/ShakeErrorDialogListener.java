/*
 * Ends a failed shake request: whichever button is pressed on the error dialog, shake handling is
 * switched back on and the idle hook runs.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class ShakeErrorDialogListener implements DialogCallback {
	final ShakeResponseCallback callback;

	ShakeErrorDialogListener(ShakeResponseCallback shakeResponseCallback) {
		callback = shakeResponseCallback;
	}

	public void onConfirm(DialogInterface dialog) {
		callback.activity.setCanShake(true);
		callback.activity.onShakeIdle();
	}
	
	public void onCancel(DialogInterface dialog) {
		callback.activity.setCanShake(true);
		callback.activity.onShakeIdle();
	}
}
