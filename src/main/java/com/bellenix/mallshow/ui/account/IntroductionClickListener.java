/*
 * Opens EditIntroductionActivity for a result under REQUEST_INTRODUCTION, passing along the
 * current introduction text.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 点击编辑简介的监听
 * 
 * 
 */
class IntroductionClickListener implements View.OnClickListener {

	// 外部类的实例对象
	final EditProfileActivity activity;

	IntroductionClickListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 打开编辑介绍的界面，并传送原来的介绍
		String introduction = activity.introductionText.getText().toString();
		Intent data = new Intent();
		// An empty field adds no "introduction" extra at all, so the editor receives no key rather
		// than an empty string.
		if (!TextUtils.isEmpty(introduction)) {
			data.putExtra("introduction", introduction);
		}
		data.setClass(activity, EditIntroductionActivity.class);
		activity.startActivityForResult(data,
				EditProfileActivity.REQUEST_INTRODUCTION);
	}
}
