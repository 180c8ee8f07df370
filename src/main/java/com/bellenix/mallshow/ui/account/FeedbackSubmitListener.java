/*
 * Submit handler for the feedback form. Empty input gets an alert asking for text. Any other input
 * gets a confirm/cancel dialog, and the actual submission starts only from that dialog's confirm
 * callback.
 */
package com.bellenix.mallshow.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class FeedbackSubmitListener implements View.OnClickListener {
	FeedbackSubmitListener(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	final FeedbackFragment fragment;

	@Override
	public void onClick(View v) {
		// The text is read once here and stored in the callback, so edits made while the dialog is
		// open are not submitted.
		final String feedback = fragment.feedbackEdit.getText().toString();
		if (TextUtils.isEmpty(feedback)) {
			UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示",
					"请输入反馈意见", null);
		} else {
			UiHelper.showConfirmCancelDialog(fragment.getActivity(),
					new FeedbackConfirmCallback(this, feedback), "确认提交?",
					"您确认要提交反馈么?", "确认", "取消");
		}
	}
}
