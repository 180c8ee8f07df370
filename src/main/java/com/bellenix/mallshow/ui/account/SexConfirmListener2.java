/*
 * On the positive button, writes items[selectedIndex] into the sex field and sets profileChanged.
 * It does so only when that value differs from the sex text at the time the dialog opened.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

/**
 * 确定设置性别按钮监听
 * 
 * 
 */
class SexConfirmListener2 implements DialogInterface.OnClickListener {
	// 父类对象
	final SexClickListener2 parent;
	// 原来的性别
	final String originalSex;
	final String[] items;

	SexConfirmListener2(SexClickListener2 parent, String originalSex,
			String[] items) {
		this.parent = parent;
		this.originalSex = originalSex;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!originalSex.equals(items[parent.selectedIndex])) {
			parent.activity.sexText.setText(items[parent.selectedIndex]);
			parent.activity.profileChanged = true;
		}
	}
}
