/*
 * Receives the current page's share settings and stores them on WebViewActivity. It then reveals
 * the share button that initTopBar hid. When the settings carry an image URL, it starts loading
 * that image as the share thumbnail.
 */
package com.bellenix.mallshow.ui;

import android.text.TextUtils;
import android.view.View;

import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Share;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;

/**
 * Result callback for getting share data.
 */
class ShareDataCallback implements ResultListener {
	final WebViewActivity activity;
	
	ShareDataCallback(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		Object json = result.getData();
		// A reply without data, or one that fails to convert, leaves shareInfo null and the share
		// button hidden.
		if (json != null) {
			Share share = JsonUtil.convert(json, Share.class);
			if (share != null) {
				// Mark share info
				this.activity.shareInfo = share;
				// Set share button to visible state after retrieving share data.
				this.activity.topBar3.shareLayout.setVisibility(View.VISIBLE);

				// Without an image URL, the logo bitmap set in onCreate stays as the thumbnail.
				if (!TextUtils.isEmpty(share.getImageUrl())) {
					this.activity.loadShareImage(share
							.getImageUrl());
				}
			}
		}
	}

	/**
	 * Errors are ignored, so the share button simply stays invisible.
	 */
	@Override
	public void onError(String errorMessage) {
	}
}
