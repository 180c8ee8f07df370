/*
 * Records the tapped row of the sex list in the parent's selectedIndex, which SexConfirmListener2
 * reads when the positive button is pressed.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

/**
 * 选择设置性别按钮listener
 * 
 * 
 */
class SexChoiceListener2 implements DialogInterface.OnClickListener {

	// 父类对象
	final SexClickListener2 parent;

	SexChoiceListener2(SexClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0) {
			parent.selectedIndex = which;
		}
	}
}
