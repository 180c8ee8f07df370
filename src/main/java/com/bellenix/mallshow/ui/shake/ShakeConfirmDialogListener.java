/*
 * Answers the points confirmation from hearShake: confirming sends the shake request, while
 * cancelling restores shake handling and runs the idle hook.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class ShakeConfirmDialogListener implements DialogCallback {
	final ShakeActivity activity;

	ShakeConfirmDialogListener(ShakeActivity shakeActivity) {
		activity = shakeActivity;
	}

	public void onConfirm(DialogInterface dialog) {
		activity.requestShake();
	}
	
	public void onCancel(DialogInterface dialog) {
		activity.setCanShake(true);
		activity.onShakeIdle();
	}
}
