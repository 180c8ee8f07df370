/*
 * Result listener for a points request. Both outcomes first dismiss the shared loading indicator.
 * Success then reloads the points shown on the owning screen, and failure shows the server's
 * message in a one-button dialog.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class BellenixPointsCallback implements ResultListener {
	BellenixPointsCallback(BellenixPointsActivity activity) {
		this.activity = activity;
	}

	final BellenixPointsActivity activity;

	@Override
	public void onSuccess(ResponseObject object) {
		UiHelper.dismissLoading();
		activity.refreshPoints();
	}

	@Override
	public void onError(String message) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(activity, null, "提示", message, null);
	}
}
