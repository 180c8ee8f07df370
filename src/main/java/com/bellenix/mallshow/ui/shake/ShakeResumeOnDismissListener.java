/*
 * Turns shake handling back on whenever the points confirmation dialog opened from hearShake is
 * dismissed.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

class ShakeResumeOnDismissListener implements DialogInterface.OnDismissListener {
	final ShakeActivity activity;

	ShakeResumeOnDismissListener(ShakeActivity shakeActivity) {
		this.activity = shakeActivity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.setCanShake(true);
	}
}
