/*
 * Reports the end of an image upload for the profile editor. Both outcomes close the loading
 * dialog and show a toast, and only success deletes the temporary image file and posts
 * UserInfoChangedEvent so listeners reload user data.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.UserInfoChangedEvent;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

import java.io.File;

/**
 * 头像和背景图上传CALLBACK
 * 
 * 
 */
class AvatarUploadCallback implements ResultListener {
	// 外面类的实例对象
	final EditProfileActivity activity;
	// 背景或者头像的临时文件
	final File tempFile;

	AvatarUploadCallback(EditProfileActivity activity, File file) {
		this.activity = activity;
		this.tempFile = file;
	}

	@Override
	public void onSuccess(ResponseObject response) {
		activity.hideLoadingDialog();
		UiHelper.showToast(activity, "创建成功");
		// 删除掉该图像的临时文件
		tempFile.delete();
		// 通知接收者，更新了图像
		EventBusHolder.getBus().post(new UserInfoChangedEvent());
	}

	@Override
	public void onError(String errorMessage) {
		activity.hideLoadingDialog();
		// On failure the temporary file stays in place and no event is posted.
		UiHelper.showToast(activity, "创建失败" + errorMessage);
	}
}
