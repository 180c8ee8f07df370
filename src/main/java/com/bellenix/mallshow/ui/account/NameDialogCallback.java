package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

/**
 * 保存对话框的callback
 * 
 * 
 */
class NameDialogCallback implements DialogCallback {
	// 外部类的实例对象
	final EditNameActivity activity;

	NameDialogCallback(EditNameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Confirming drops the edit and goes back. Cancelling only closes the dialog.
	 */
	@Override
	public void onConfirm(DialogInterface dialog) {
		EditNameActivity.callSuperOnBackPressed(activity);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
