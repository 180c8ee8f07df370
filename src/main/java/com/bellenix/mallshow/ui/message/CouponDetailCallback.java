/*
 * Handles the reply to the coupon-detail request sent when a new-coupon message is tapped. It
 * converts the response data into a Coupon, copies that into a fresh UserCoupon, and opens
 * CouponDetailActivity with the coupon and a set of flags in the extras. The number of coupons the
 * current user holds, taken from the response, sets both the coupon number and the fromMessage
 * flag. On error it dismisses the loading indicator and shows the message in a dialog.
 */
package com.bellenix.mallshow.ui.message;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

import java.util.List;

class CouponDetailCallback implements ResultListener {
    final Messages2Fragment fragment;

    CouponDetailCallback(Messages2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject responseObject) {
        // Dismissed first so the indicator raised by openCouponDetail goes away even when the
        // conversion yields null and nothing opens.
        UiHelper.dismissLoading();
        Coupon coupon = JsonUtil.convert(responseObject.getData(), Coupon.class);
        UserCoupon userCoupon = new UserCoupon();
        if (coupon != null) {
            userCoupon.initCouponProperties(coupon);

            UserWrapper userWrapper = responseObject.getCurrentUser();
            int couponNumber = 0;
            if (userWrapper != null) {
                List<UserCoupon> coupons = userWrapper.getCoupons();
                // If the current user holds no copies, or there is no current user at all, the
                // screen opens with couponNumber 0.
                if (coupons != null && coupons.size() > 0) {
                    // The number is the size of the user's list, so three entries give
                    // couponNumber 3.
                    couponNumber = coupons.size();
                    if (couponNumber > 0) {
                        userCoupon.setCouponNumber(couponNumber);
                    }
                }
            }

            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable(ExtraKey.USER_COUPON.getKey(), userCoupon);
            extras.putBoolean("fromMain", true);
            if (couponNumber > 0) {
                extras.putBoolean("fromMessage", true);
            }
            // userOwn is always false here, while UserCouponCallback sets it true.
            extras.putBoolean("userOwn", false);

            //已经被抢完了
            if (coupon.getBoughtNumber().intValue() >= coupon.getTotalNumber().intValue()) {
                extras.putBoolean("soldOut", true);
            }

            intent.putExtras(extras);
            intent.setClass(fragment.getActivity(), CouponDetailActivity.class);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onError(String errorMessage) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
    }
}
