/*
 * When isValidName passes, it returns the entered name to the caller under the "name" extra with
 * RESULT_OK and closes the screen. Otherwise it shows a dialog asking for a correct name and keeps
 * the screen open.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

/**
 * 确定用户名的监听
 * 
 * 
 */
class NameConfirmListener implements View.OnClickListener {
	// 外部类的实例对象
	final EditNameActivity activity;

	NameConfirmListener(EditNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isValidName()) {
			String name = activity.nameEdit.getText().toString();
			Intent data = new Intent();
			data.putExtra("name", name);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			UiHelper.showConfirmDialog(activity, null, "提示",
					"请正确输入名字(3-12个字符)", "确定");
		}
	}
}
