/*
 * Opens EditNameActivity for a result under REQUEST_NAME, passing the current name under "name",
 * the same key NameConfirmListener returns it with.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 点击编辑昵称的监听
 * 
 * 
 */
class NameEditClickListener implements View.OnClickListener {

	// 外部类的实例对象
	final EditProfileActivity activity;

	NameEditClickListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 打开编辑昵称的界面，并传送原来的昵称
		String name = activity.nameText.getText().toString();
		Intent data = new Intent();
		// An empty name adds no extra, so the editor starts without the key.
		if (!TextUtils.isEmpty(name)) {
			data.putExtra("name", name);
		}
		data.setClass(activity, EditNameActivity.class);
		activity.startActivityForResult(data, EditProfileActivity.REQUEST_NAME);
	}
}
