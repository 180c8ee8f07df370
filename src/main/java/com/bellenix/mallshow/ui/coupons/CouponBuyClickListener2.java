package com.bellenix.mallshow.ui.coupons;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class CouponBuyClickListener2 implements ClickCallback {
	
	final CouponDetailFragment fragment;
	
	CouponBuyClickListener2(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Logged out, the user gets the login prompt instead of the purchase dialog;
		// the price shown is in points.
		if (SessionState.getInstance().isLoggedIn()) {
			UiHelper.showConfirmCancelDialog(fragment.getActivity(), new CouponBuyConfirmListener2(this), "确认购买?", "确认花" + 
						fragment.userCoupon.getBellenixPointsPrice() + "猫币购买优惠券【" + fragment.userCoupon.getName() + "】么?", "确认", "取消");
		} else {
			UiHelper.showLoginConfirm(fragment);
		}
	}
}
