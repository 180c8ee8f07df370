/*
 * Runs after the user confirms using a free coupon. It sends the user/useUserCoupon request with
 * the coupon's uid, showing the loading indicator unless one is already up, and hands the reply to
 * CouponUseResultCallback, which hides the indicator again. Cancelling does nothing.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.content.DialogInterface;

import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.mallshow.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

class CouponUseConfirmListener implements DialogCallback {

	final CouponUseClickListener2 listener;
	
	CouponUseConfirmListener(CouponUseClickListener2 listener) {
		this.listener = listener;
	}
	
	@Override
	public void onConfirm(DialogInterface dialog) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userCouponId", listener.fragment.userCoupon.getUid());
		if (!UiHelper.loading) {
			UiHelper.showLoading((Context) listener.fragment.getActivity());
		}
		ApiClient.requestAsync(
				listener.fragment.getActivity(), 
				false, 
				"user/useUserCoupon",
				true, 
				parameters, 
				new CouponUseResultCallback(this));
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
