/*
 * Turns shake handling back on whenever the no-prize dialog is dismissed, including dismissals
 * that press neither button.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

class NoPrizeDismissListener implements DialogInterface.OnDismissListener {
	final ShakeResponseCallback callback;

	NoPrizeDismissListener(ShakeResponseCallback shakeResponseCallback) {
		callback = shakeResponseCallback;
	}

	public void onDismiss(DialogInterface dialog) {
		callback.activity.setCanShake(true);
	}
}
