/*
 * Handles the reply to a scanned-user lookup by converting its data to a User. Only a merchant
 * user continues. Its user and retail ids are saved in SessionState, a scan log request is sent,
 * and the retail detail screen opens with the retail id added to the caller's extras. A null or
 * non-merchant user does nothing, and a request error shows a toast.
 */
package com.bellenix.mallshow.ui;

import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.UserTypeEnum;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Scan event result listener
 */
class ScanUserCallback implements ResultListener {
	final MainActivity activity;
	final Bundle extras;

	ScanUserCallback(MainActivity activity, Bundle extras) {
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	public void onSuccess(ResponseObject result) {
		Object objectString = result.getData();
		User user = JsonUtil.convert(objectString, User.class);
		if (user != null) {
			// Both codes are compared as ints after the null check, so a missing user type ends
			// processing quietly.
			if (user.getUserType() != null
					&& user.getUserType().intValue() == UserTypeEnum.MERCHANT_USER
							.getCode().intValue()) {
				long userId = user.getUid();
				long retailId = user.getRetailId();
				
				// Save last scan user.
				SessionState.getInstance().setLastScannedUserId(userId);
				// Save last retail.
				SessionState.getInstance().setLastScannedRetailId(retailId);
				
				// Send log to server.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("scannedUserId", userId);
				// Passing a null listener makes this a fire-and-forget request whose reply is
				// never examined.
				ApiClient.requestAsync(this.activity, false,
						"log/scan", true, params,
						(ResultListener) null);
				
				// extras is the bundle given at construction and is changed in place before the
				// detail screen receives it.
				this.extras.putLong("retailId", retailId);
				RetailDetailActivity.openDetail(this.activity,
						retailId, this.extras);
			}
		}
	}

	@Override
	public void onError(String errorMessage) {
		UiHelper.showToast(this.activity, "获取信息失败");
	}
}
