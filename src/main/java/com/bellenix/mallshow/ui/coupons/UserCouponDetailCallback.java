/*
 * Opens the detail page of a coupon the user owns once the user-coupon detail request replies. The
 * coupon is the first entry of the current user's coupons in the reply. The screen receives it
 * with userOwn set and a fromMain flag derived from the fragment's list type and
 * shouldSelectAndPay.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.UserCoupon;

import java.util.List;

class UserCouponDetailCallback implements ResultListener {
    final UserCouponListFragment fragment;

    UserCouponDetailCallback(UserCouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject responseObject) {
        UiHelper.dismissLoading();

        UserWrapper userWrapper = responseObject.getCurrentUser();
        // If the reply carries no current user, this empty UserCoupon is what the detail page
        // receives.
        UserCoupon userCoupon = new UserCoupon();
        if(userWrapper != null){
        	List<UserCoupon> coupons = userWrapper.getCoupons();
        	if (coupons != null && coupons.size() > 0) {
				userCoupon = coupons.get(0);
        	}
        	else{
        		// An empty or missing coupon list stops here with a dialog, and no screen opens.
        		UiHelper.showConfirmDialog(fragment.context, null, "获取用户优惠券信息失败了哦！","", null);
				return;
        	}
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.USER_COUPON.getKey(), userCoupon);
        bundle.putBoolean("userOwn", true);
        intent.putExtras(bundle);
        // fromMain is false only for the per-coupon list opened without select-and-pay; every
        // other case passes true.
        if (fragment.listType == CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON) {
            if (fragment.shouldSelectAndPay) {
                intent.putExtra("fromMain", true);

            } else {
                intent.putExtra("fromMain", false);

            }
        } else {
            intent.putExtra("fromMain", true);
        }
        intent.setClass(fragment.getActivity(), CouponDetailActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onError(String errMsg) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.context, null, "提示", errMsg, null);
    }
}
