/*
 * Sends a click on the back control through the activity's onBackPressed, so any back handling the
 * activity defines also runs for this button.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;

/**
 * 监听返回
 * 
 * 
 */
class BackClickListener3 implements View.OnClickListener {
	// 外部类的实例对象
	final EditProfileActivity activity;

	BackClickListener3(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
