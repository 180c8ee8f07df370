/*
 * Confirm handler for the points purchase dialog raised by CouponBuyClickListener2: confirming
 * buys the fragment's current coupon through that listener's fragment, and cancelling does
 * nothing.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class CouponBuyConfirmListener2 implements DialogCallback {
	
	final CouponBuyClickListener2 listener;
	
	CouponBuyConfirmListener2(CouponBuyClickListener2 listener) {
		this.listener = listener;
	}
	
	@Override
	public void onConfirm(DialogInterface dialog) {
		listener.fragment.buyCoupon(listener.fragment.userCoupon);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
