/*
 * On click, buys the fragment's sale coupon by its uid; unlike the other buy paths, it does not
 * use userCoupon.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

class CouponStatusClickListener implements ClickCallback {
	
	final CouponDetailFragment fragment;
	
	CouponStatusClickListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View sender) {
		fragment.buySaleCoupon(fragment.saleCoupon.getUid());
	}
}
