/*
 * Pairs with the error dialog from ShakeResponseCallback.onError, so dismissing it by any means
 * still turns shake handling back on.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

class ShakeErrorDismissListener implements DialogInterface.OnDismissListener {
	final ShakeResponseCallback callback;

	ShakeErrorDismissListener(ShakeResponseCallback shakeResponseCallback) {
		callback = shakeResponseCallback;
	}

	public void onDismiss(DialogInterface dialog) {
		callback.activity.setCanShake(true);
	}
}
