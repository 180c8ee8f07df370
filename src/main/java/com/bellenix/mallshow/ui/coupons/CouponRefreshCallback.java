/*
 * Applies a refreshed user record to the coupon detail fragment. On a successful reply it posts a
 * CouponHolder for the coupon passed at construction, counts the user's coupons that share the
 * fragment coupon's id, stores that count and rebinds the views. Unsuccessful replies only hide
 * the loading indicator.
 */
package com.bellenix.mallshow.ui.coupons;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.CouponHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.UserCoupon;

import java.util.List;

class CouponRefreshCallback implements ResultListener {
	
	final CouponDetailFragment fragment;
	final UserCoupon coupon;
	
	CouponRefreshCallback(CouponDetailFragment fragment, UserCoupon coupon) {
		this.fragment = fragment;
		this.coupon = coupon;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		if (result.getIsSuccessful()) {
			EventBusHolder.getBus().post(new CouponHolder(coupon));
			List<UserCoupon> coupons = null;
			int count = 0;
			UserWrapper wrapper = result.getCurrentUser();
			if (wrapper != null) {
				coupons = wrapper.getCoupons();
			}
			if (coupons != null && coupons.size() > 0) {
				for (UserCoupon userCoupon : coupons) {
					if (userCoupon.getCouponId() != null && 
						userCoupon.getCouponId().longValue() == fragment.userCoupon.getCouponId().longValue()) {
						fragment.userCoupon = userCoupon;
						fragment.userOwn = true;
						count ++;
					}
				}
			}
			// Example: if two of three coupons match, the second match gets couponNumber 2; with
			// no match, the original coupon gets 0 and userOwn is left as it was.
			fragment.userCoupon.setCouponNumber(count);
			fragment.bindViews();
		}
		
		UiHelper.dismissLoading();
	}
	
	@Override
	public void onError(String errorMessage) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
	}
}
