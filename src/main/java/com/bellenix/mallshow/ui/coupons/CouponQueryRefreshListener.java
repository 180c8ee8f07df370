/*
 * Reloads the user coupons for the displayed coupon's id on every click, without the conditions
 * that CouponQueryClickListener checks.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

class CouponQueryRefreshListener implements View.OnClickListener {

	final CouponDetailFragment fragment;
	
	CouponQueryRefreshListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.openUserCouponsOfCoupon(fragment.userCoupon.getCouponId());
	}
}
