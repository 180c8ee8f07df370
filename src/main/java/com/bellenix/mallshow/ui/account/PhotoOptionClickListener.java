/*
 * Handles the three rows of the image source popup by view id. Take photo and choose photo start
 * their flow and then dismiss the popup, cancel only dismisses it, and any other id is ignored.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;

import com.bellenix.mallshow.R;

/**
 * 图片更换对话框的监听
 * 
 * 
 */
class PhotoOptionClickListener implements View.OnClickListener {
	// 外部类的实例对象
	final EditProfileActivity activity;

	PhotoOptionClickListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			activity.takePhoto();
			activity.avatarPopup.dismiss();
			break;
		case R.id.choose_photo:
			activity.pickPhoto();
			activity.avatarPopup.dismiss();
			break;
		case R.id.create_wish_layout_cancel:
			activity.avatarPopup.dismiss();
			break;
		default:
			break;
		}
	}
}
