/*
 * Handles the result of a feedback submission, dismissing the loading indicator first in both
 * cases. Success shows a short thank-you toast and finishes the hosting activity. Failure keeps
 * the screen open and shows the server message in a dialog, so the user can edit the text and try
 * again.
 */
package com.bellenix.mallshow.ui.account;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class FeedbackResponseCallback implements ResultListener {
	FeedbackResponseCallback(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	final FeedbackFragment fragment;

	@Override
	public void onSuccess(ResponseObject object) {
		UiHelper.dismissLoading();
		Toast.makeText(fragment.getActivity(), "提交成功, 感谢您的反馈!",
				Toast.LENGTH_SHORT).show();
		fragment.getActivity().finish();
	}

	@Override
	public void onError(String message) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", message,
				null);
	}
}
