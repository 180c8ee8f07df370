/*
 * Handles both buttons of the no-prize dialog the same way: shake handling is switched back on and
 * the activity's idle hook runs, reached through the ShakeResponseCallback that built the dialog.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class NoPrizeDialogListener implements DialogCallback {
	final ShakeResponseCallback callback;

	NoPrizeDialogListener(ShakeResponseCallback shakeResponseCallback) {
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
