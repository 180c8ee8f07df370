/*
 * Turns a coupon detail reply into a Coupon, then looks through the fragment's user coupons for
 * one with the chosen sale coupon's coupon id, and opens the detail screen with that result.
 */
package com.bellenix.mallshow.ui.sales;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.SaleCoupon;
import com.bellenix.user.domain.UserCoupon;

class CouponDetailCallback implements ResultListener { 
	final SaleCouponFragment fragment;
	final SaleCoupon saleCoupon;
	CouponDetailCallback(SaleCouponFragment fragment, SaleCoupon saleCoupon) {
		this.fragment = fragment;
		this.saleCoupon = saleCoupon;
	}
	@Override
	public void onSuccess(ResponseObject responseObject) {
		Coupon coupon = JsonUtil.convert(responseObject.getData(), Coupon.class);

		// Look up whether the user already owns this coupon
		boolean userOwn = false;
		UserCoupon userCoupon = null;
		// With no user coupon list, or no match, userOwn stays false and userCoupon stays null, so
		// the detail screen gets no user coupon extra.
		if (fragment.userCoupons != null) {
			for (UserCoupon c : fragment.userCoupons) {
				if (saleCoupon != null
						&& c.getCouponId().longValue() == saleCoupon.getCouponId()
								.longValue()) {
					userOwn = true;
					userCoupon = c;
					// The first match wins.
					break;
				}
			}
		}
		fragment.openCouponDetail(saleCoupon, coupon, userOwn, userCoupon);
		UiHelper.dismissLoading();
	}

	@Override
	public void onError(String errorMessage) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(fragment.context, null, "提示", errorMessage, null);
	}
}
