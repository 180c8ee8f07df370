/*
 * Forwards a tap on a row's use control to the fragment's useUserCoupon. It hands over both the
 * row's UserCoupon and the Coupon it was built from, as bound by the adapter.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

class CouponUseClickListener implements ClickCallback {
	
	final CouponsAdapter adapter;
	final UserCoupon userCoupon;
	final Coupon coupon;
	
	CouponUseClickListener(CouponsAdapter adapter, UserCoupon userCoupon, Coupon coupon) {
		this.adapter = adapter;
		this.userCoupon = userCoupon;
		this.coupon = coupon;
	}
	
	@Override
	public void onClick(View view) {
		adapter.fragment.useUserCoupon(userCoupon, coupon);
	}
}
