/*
 * Result listener that discards both outcomes, since the success and error bodies are empty.
 * WebViewActivity passes it with the share log request, whose reply needs no handling.
 */
package com.bellenix.mallshow.ui;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;

/**
 * Result callback for ignoring result.
 */
class EmptyResponseCallback implements ResultListener {
	final WebViewActivity activity;

	EmptyResponseCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseObject result) {
	}

	@Override
	public void onError(String errorMessage) {
	}
}
