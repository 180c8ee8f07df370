/*
 * Forwards a timeline share result to WebViewActivity.reportShareResult with target code 12, which
 * that method logs as shareTo "timeline".
 */
package com.bellenix.mallshow.ui;

import com.bellenix.mallshow.share.ShareCallback;

/**
 * Share result listener.
 */
class TimelineShareCallback implements ShareCallback {
	final SharePopupClickListener popupListener;
	
	TimelineShareCallback(SharePopupClickListener popupListener) {
		this.popupListener = popupListener;
	}
	
	@Override
	public void onResult(int returnCode) {
		this.popupListener.activity.reportShareResult(12, returnCode);
	}
}
