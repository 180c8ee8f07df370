package com.bellenix.mallshow.ui.account;

import android.view.View;

/**
 * 监听保存
 * 
 * 
 */
class SaveClickListener implements View.OnClickListener {
	// 外部类的实例对象
	final EditProfileActivity activity;

	SaveClickListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no edits, the success toast is shown without sending a request.
		if (!activity.profileChanged) {
			activity.showToast("亲, 资料保存成功了哦~");
		} else {
			// 获取性别，名字，介绍还有生日，然后向服务器提交更新
			String sex = activity.sexText.getText()
					.toString();
			// 女 maps to 0, 男 to 1, and any other text to 0.
			int s = sex.equals("女") ? 0 : (sex.equals("男") ? 1 : 0);
			String name = activity.nameText.getText().toString();
			String introduction = activity.introductionText.getText()
					.toString();
			String birthday = activity.birthdayText.getText()
					.toString();
			activity.updateProfile(name, introduction, s, birthday);
			// The flag is cleared once the request is sent; a failed reply sets it again.
			activity.profileChanged = false;
		}
	}
}
