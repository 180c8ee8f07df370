/*
 * Handles the reply to a request for the user's coupon and opens CouponDetailActivity for it,
 * marked as owned by the user and as opened from the main screen. The loading indicator is hidden
 * first, on both success and error.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.UserCoupon;

import java.util.List;

final class CouponOpenCallback implements ResultListener {
	
	final BaseActivity activity;
	
	CouponOpenCallback(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		UiHelper.dismissLoading();
		UserWrapper wrapper = result.getCurrentUser();
		// When the reply has no user wrapper, this empty coupon is what gets passed on, so the
		// detail screen still opens.
		UserCoupon uc = new UserCoupon();
		if (wrapper != null) {
			List<UserCoupon> coupons = wrapper.getCoupons();
			if (coupons != null && coupons.size() > 0) {
				// Only the first coupon in the list is used; an empty or missing list shows a
				// dialog and opens nothing.
				uc = coupons.get(0);
			} else {
				UiHelper.showConfirmDialog(activity, null, "获取用户优惠券信息失败了哦！", "", null);
				return;
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ExtraKey.USER_COUPON.getKey(), uc);
		bundle.putBoolean("userOwn", true);
		intent.putExtras(bundle);
		intent.putExtra("fromMain", true);
		intent.setClass(activity, CouponDetailActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onError(String errorMessage) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(activity, null, "提示", errorMessage, null);
	}
}
