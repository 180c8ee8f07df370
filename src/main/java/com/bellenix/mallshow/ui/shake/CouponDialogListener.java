/*
 * Reacts to the dialog that shows a won coupon, reaching the activity through the
 * ShakeResponseCallback that opened it. Either button turns shake handling back on, and confirming
 * also requests that coupon's detail through loadUserCouponDetail.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.user.domain.UserCoupon;

class CouponDialogListener implements DialogCallback {
	final ShakeResponseCallback callback;
	final UserCoupon coupon;

	CouponDialogListener(ShakeResponseCallback shakeResponseCallback,
			UserCoupon userCoupon) {
		this.callback = shakeResponseCallback;
		this.coupon = userCoupon;
	}

	public void onConfirm(DialogInterface dialog) {
		callback.activity.setCanShake(true);
		callback.activity.loadUserCouponDetail(coupon);
	}

	public void onCancel(DialogInterface dialog) {
        callback.activity.setCanShake(true);
	}
}
