/*
 * Handles the reply to a coupon purchase. It shows a toast when the reply reports success, looks
 * through the current user's coupons for one with the fragment coupon's id, swaps it in and
 * refreshes the fragment, and hides the loading indicator on both success and error.
 */
package com.bellenix.mallshow.ui.coupons;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.UserCoupon;

import java.util.List;

class CouponBuyCallback implements ResultListener {
	
	final CouponDetailFragment fragment;
	
	CouponBuyCallback(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		if (result.getIsSuccessful()) {
			Toast.makeText(fragment.getActivity(), "成功抢购优惠券!", Toast.LENGTH_SHORT).show();
		}
		List<UserCoupon> coupons = null;
		boolean match = false;
		UserWrapper wrapper = result.getCurrentUser();
		if (wrapper != null) {
			coupons = wrapper.getCoupons();
		}
		if (coupons != null && coupons.size() > 0) {
			// The loop does not stop at a match, so if several user coupons share the id, the last
			// one becomes fragment.userCoupon.
			for (UserCoupon userCoupon : coupons) {
				if (userCoupon.getCouponId() != null && 
					userCoupon.getCouponId().longValue() == fragment.userCoupon.getCouponId().longValue()) {
					fragment.userCoupon = userCoupon;
					match = true;
				}
			}
		}
		
		// Nothing is refreshed when no coupon matches, which includes a reply with no user or an
		// empty coupon list.
		if (match) {
			fragment.refreshAfterBuy(true);
		}
		
		UiHelper.dismissLoading();
	}
	
	@Override
	public void onError(String errorMessage) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
	}
}
