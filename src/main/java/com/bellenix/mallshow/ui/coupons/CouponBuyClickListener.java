/*
 * Forwards a tap on a coupon row's buy control to the owning fragment's confirmBuyCoupon, passing
 * the coupon that was captured when the row was bound.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

import com.bellenix.retail.domain.Coupon;

class CouponBuyClickListener implements ClickCallback {
	
	final CouponsAdapter adapter;
	final Coupon coupon;
	
	CouponBuyClickListener(CouponsAdapter adapter, Coupon coupon) {
		this.adapter = adapter;
		this.coupon = coupon;
	}
	
	@Override
	public void onClick(View view) {
		adapter.fragment.confirmBuyCoupon(coupon);
	}
}
