/*
 * Handles the reply to a profile update, holding the submitted name, sex, birthday and
 * introduction so they can be copied into the activity's user once the server accepts them. The
 * loading dialog closes first on every outcome. On failure, profileChanged is set back to true so
 * a later save submits again, and the message is shown in a confirm dialog.
 */
package com.bellenix.mallshow.ui.account;

import android.text.TextUtils;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.UserInfoChangedEvent;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

import java.text.ParseException;
import java.util.Date;

/**
 * 上传用户信息
 * 
 * 
 */
class SaveProfileCallback implements ResultListener {
	final String name;
	final int sex;
	final String birthday;
	final String introduction;

	// 外部类的实例对象
	final EditProfileActivity activity;

	SaveProfileCallback(EditProfileActivity activity, String name,
			int sex, String birthday, String introduction) {
		this.activity = activity;
		this.name = name;
		this.sex = sex;
		this.birthday = birthday;
		this.introduction = introduction;
	}

	@Override
	public void onSuccess(ResponseObject response) {
		activity.hideLoadingDialog();

		// Acceptance needs both result code 2000 and the success flag. Each field is then copied
		// only when non-empty, or for sex when non-negative, so a blank value keeps the user's old
		// one.
		if (response.getCode().intValue() == 2000 && response.getIsSuccessful()) {
			if (!TextUtils.isEmpty(name)) {
				activity.user.setName(name);
			}
			if (sex >= 0) {
				activity.user.setSex(sex);
			}
			if (!TextUtils.isEmpty(birthday)) {
				try {
					Date birthdayDate = FormatUtils.parseDate(
							"yyyy-MM-dd", birthday);
					activity.user.setBirthday(birthdayDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(introduction)) {
				activity.user.setIntroduction(introduction);
			}
			activity.showToast("亲, 资料保存成功了哦~");
			// 通知接收者，更新了面板信息
			EventBusHolder.getBus().post(new UserInfoChangedEvent());
		} else {
			activity.profileChanged = true;
			UiHelper.showConfirmDialog(activity, null, "提示",
					response.getMessage(), null);
		}
	}

	@Override
	public void onError(String errorMessage) {
		activity.hideLoadingDialog();
		activity.profileChanged = true;
		UiHelper.showConfirmDialog(activity, null, "提示", errorMessage,
				null);
	}
}
