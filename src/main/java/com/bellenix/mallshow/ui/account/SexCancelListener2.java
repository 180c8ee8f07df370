/*
 * Cancel button of the sex dialog; it does nothing, so the field and profileChanged keep their
 * values.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

/**
 * 取消
 * 
 * 
 */
class SexCancelListener2 implements DialogInterface.OnClickListener {
	// 父类对象
	final SexClickListener2 parent;

	SexCancelListener2(SexClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
