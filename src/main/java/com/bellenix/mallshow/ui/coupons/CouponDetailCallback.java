/*
 * Receives the coupon-detail response, wraps the coupon in a fresh UserCoupon and opens
 * CouponDetailActivity marked as not owned by the user. It flags the coupon as sold out when every
 * copy has been bought. On error it shows the message in a dialog. Both paths dismiss the loading
 * indicator first.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

final class CouponDetailCallback implements ResultListener {

	final BaseActivity activity;
	
	CouponDetailCallback(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		UiHelper.dismissLoading();
		Coupon coupon = JsonUtil.convert(result.getData(), Coupon.class);
		UserCoupon userCoupon = new UserCoupon();
		// If the data does not convert to a Coupon, an empty UserCoupon is still sent and soldOut
		// is never set.
		if (coupon != null) {
			userCoupon.initCouponProperties(coupon);
		}
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.USER_COUPON.getKey(), userCoupon);
        bundle.putBoolean("userOwn", false);
        // For example, 100 bought of 100 total sets soldOut; 99 of 100 leaves the key absent.
        if (coupon != null && coupon.getBoughtNumber().intValue() >= coupon.getTotalNumber().intValue()) {
        	bundle.putBoolean("soldOut", true);
        }
        intent.putExtras(bundle);
        intent.setClass(activity, CouponDetailActivity.class);
        activity.startActivity(intent);
	}

	@Override
	public void onError(String errorTip) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(activity, null, "提示", errorTip, null);
	}

}
