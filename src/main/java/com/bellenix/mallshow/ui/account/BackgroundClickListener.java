/*
 * Opens the image source popup for the background and ignores clicks while imageSelected is set.
 * It sets imageType first, so ImageProcessRunnable later takes the 800 by 800 background branch.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;

/**
 * 点击背景的listener
 * 
 * 
 */
class BackgroundClickListener implements View.OnClickListener {
	// 外部类的实例对象
	final EditProfileActivity activity;

	BackgroundClickListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.imageSelected) {
			activity.imageType = ImageType.BACKGROUND;
			activity.showAvatarPopup();
		}
	}
}
