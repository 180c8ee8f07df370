/*
 * Answers the purchase confirmation dialog. Confirming calls the fragment's buyCoupon with the
 * coupon captured at creation; cancelling does nothing, so the purchase is simply dropped.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.retail.domain.Coupon;

class CouponBuyConfirmListener implements DialogCallback {

	final CouponsFragment fragment;
	final Coupon coupon;
	
	CouponBuyConfirmListener(CouponsFragment fragment, Coupon coupon) {
		this.fragment = fragment;
		this.coupon = coupon;
	}
	
	@Override
	public void onConfirm(DialogInterface dialog) {
		fragment.buyCoupon(coupon);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

}
