/*
 * Confirm-dialog callback that, on confirm, hands the feedback text captured at click time to the
 * owning listener's fragment for submission. Cancel does nothing.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class FeedbackConfirmCallback implements DialogCallback {
	final FeedbackSubmitListener owner;
	final String text;

	FeedbackConfirmCallback(FeedbackSubmitListener owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		owner.fragment.submitFeedback(text);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
