/*
 * Acts as the confirm-dialog callback that asks the server to mark one user coupon as used. It
 * sends the coupon's uid as userCouponId and passes itself to a UseCouponCallback for the reply;
 * cancelling does nothing.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.UserCoupon;

import java.util.HashMap;
import java.util.Map;

class UseCouponConfirmListener implements DialogCallback {

    final CouponsFragment fragment;
    final UserCoupon coupon;

    UseCouponConfirmListener(CouponsFragment fragment, UserCoupon coupon) {
        this.fragment = fragment;
        this.coupon = coupon;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userCouponId", coupon.getUid());
        // The guard on the shared loading flag avoids opening a second indicator over one that is
        // already showing.
        if (!UiHelper.loading) {
            UiHelper.showLoading(fragment.context);
        }
        ApiClient.requestAsync(fragment.context, false, "user/useUserCoupon", true, paramMap, new UseCouponCallback(this));
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
