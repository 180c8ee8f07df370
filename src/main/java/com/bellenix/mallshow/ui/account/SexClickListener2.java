/*
 * Shows a single-choice dialog of 女 and 男, preselected from the sex field. Its selectedIndex is
 * the shared state that SexChoiceListener2 updates and SexConfirmListener2 reads.
 */
package com.bellenix.mallshow.ui.account;

import android.app.AlertDialog;
import android.view.View;

/**
 * 出现修改性别对话框
 * 
 * 
 */
class SexClickListener2 implements View.OnClickListener {
	// 选中的性别,默认为性别女
	int selectedIndex = 0;

	// 外部类的实例对象
	final EditProfileActivity activity;

	SexClickListener2(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 设置性别对话框
		String sex = activity.sexText.getText().toString();
		System.out.println("sexEditText");
		// Any other text leaves selectedIndex as it was, which is 0 on first use, so the list
		// opens on 女.
		if (sex.equals("女")) {
			selectedIndex = 0;
		} else if (sex.equals("男")) {
			selectedIndex = 1;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("选择性别");
		final String[] items = new String[] { "女", "男" };
		b.setSingleChoiceItems(items, selectedIndex, new SexChoiceListener2(
				this));
		b.setPositiveButton("确定", new SexConfirmListener2(this, sex, items));
		b.setNegativeButton("取消", new SexCancelListener2(this));
		b.show();
	}
}
