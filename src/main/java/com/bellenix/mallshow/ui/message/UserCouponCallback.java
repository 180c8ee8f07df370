/*
 * Receives the user-coupon reply for a used or expiring coupon message and opens
 * CouponDetailActivity with a UserCoupon marked as the user's own. On error it shows a dialog.
 */
package com.bellenix.mallshow.ui.message;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.UserCoupon;

import java.util.List;

class UserCouponCallback implements ResultListener {
    final Messages2Fragment fragment;

    UserCouponCallback(Messages2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject responseObject) {
        UiHelper.dismissLoading();

        UserWrapper userWrapper = responseObject.getCurrentUser();
        // When the response has no current user, this empty UserCoupon is sent as it is; when
        // there is a user but no coupons, nothing opens at all.
        UserCoupon userCoupon = new UserCoupon();
        if (userWrapper != null) {
            List<UserCoupon> coupons = userWrapper.getCoupons();
            if (coupons != null && coupons.size() > 0) {
                // Only the first of the user's coupons is used, and any further entries are
                // ignored.
                userCoupon = coupons.get(0);
            } else {
                return;
            }
        }

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putSerializable(ExtraKey.USER_COUPON.getKey(), userCoupon);
        // userOwn is set true here, where CouponDetailCallback sets it false, and no soldOut or
        // fromMain flags are added.
        extras.putBoolean("userOwn", true);
        intent.putExtras(extras);
        intent.setClass(fragment.getActivity(), CouponDetailActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onError(String errorMessage) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
    }
}
