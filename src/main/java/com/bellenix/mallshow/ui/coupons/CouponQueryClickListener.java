/*
 * Reloads the user coupons for the displayed coupon's id, but only when the fragment was opened
 * from a message and the user does not own the coupon; otherwise the click does nothing.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

class CouponQueryClickListener implements View.OnClickListener {
	
	final CouponDetailFragment fragment;
	
	CouponQueryClickListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.fromMessage && !fragment.userOwn) {
			fragment.openUserCouponsOfCoupon(fragment.userCoupon.getCouponId());
		}
	}
}
