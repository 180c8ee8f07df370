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
	 * Confirming saves the name. Cancelling only closes the dialog and saves nothing.
	 */
	@Override
	public void onConfirm(DialogInterface dialog) {
		activity.saveName();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
