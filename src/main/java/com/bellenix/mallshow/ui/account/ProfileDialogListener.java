/*
 * Confirming the dialog leaves the edit screen through EditProfileActivity.callSuperOnBackPressed
 * rather than the activity's own onBackPressed. Cancelling does nothing in this callback.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

/**
 * 保存对话框的callback
 * 
 * 
 */
class ProfileDialogListener implements DialogCallback {
	// 外部类的实例对象
	final EditProfileActivity activity;

	ProfileDialogListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		EditProfileActivity.callSuperOnBackPressed(activity);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
