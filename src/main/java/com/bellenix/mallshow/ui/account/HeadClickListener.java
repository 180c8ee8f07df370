/*
 * Opens the image source popup for the head image unless imageSelected is set. It sets imageType
 * first, so ImageProcessRunnable later takes the 400 by 400 head branch.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;

/**
 * 点击头像的listener
 * 
 * 
 */
class HeadClickListener implements View.OnClickListener {
	// 外部类的实例对象
	final EditProfileActivity activity;

	HeadClickListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.imageSelected) {
			activity.imageType = ImageType.HEAD;
			activity.showAvatarPopup();
		}
	}
}
