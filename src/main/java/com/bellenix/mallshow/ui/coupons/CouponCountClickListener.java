/*
 * Handles a tap on a coupon row's left area. It opens either the user's owned copies of the coupon
 * or the coupon's detail page, according to the ownership flag fixed when the row was bound.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

class CouponCountClickListener implements ClickCallback {
	
	final CouponsAdapter adapter;
	final boolean hasOwned;
	final UserCoupon userCoupon;
	final Coupon coupon;

	CouponCountClickListener(CouponsAdapter adapter, boolean hasOwned, UserCoupon userCoupon, Coupon coupon) {
		this.adapter = adapter;
		this.hasOwned = hasOwned;
		this.userCoupon = userCoupon;
		this.coupon = coupon;
	}
	
	@Override
	public void onClick(View view) {
		//已拥有时查看拥有的该优惠券，否则查看优惠券详情
		if (hasOwned) {
			// The adapter sets hasOwned only after it has found an owned copy, so userCoupon is
			// that copy here.
			adapter.fragment.showUserCouponsOfCoupon(userCoupon.getCouponId());
		} else {
			adapter.fragment.openCouponDetail(coupon.getUid());
		}
	}
}
