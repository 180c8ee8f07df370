/*
 * Forwards a friend-chat share result to WebViewActivity.reportShareResult with target code 11,
 * which that method logs as shareTo "session".
 */
package com.bellenix.mallshow.ui;

import com.bellenix.mallshow.share.ShareCallback;

/**
 * Share result listener.
 */
class SessionShareCallback implements ShareCallback {
	final SharePopupClickListener popupListener;
	
	SessionShareCallback(SharePopupClickListener popupListener) {
		this.popupListener = popupListener;
	}
	
	@Override
	public void onResult(int returnCode) {
		this.popupListener.activity.reportShareResult(11, returnCode);
	}
}
