/*
 * Handles the reply to a request for the current user's data and opens the detail screen for one
 * coupon. On success it hides the loading indicator, looks up the user's own copy of the coupon by
 * uid, and starts CouponDetailActivity with that copy, marked as owned and opened from main. On
 * error it hides the loading indicator and shows the message in a dialog.
 */
package com.bellenix.mallshow.ui.shake;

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

class CouponDetailCallback implements ResultListener {

    final ShakeActivity activity;
    final UserCoupon coupon;

    CouponDetailCallback(final ShakeActivity _activity, final UserCoupon _coupon) {
        activity = _activity;
        coupon = _coupon;
    }

    @Override
    public void onSuccess(final ResponseObject response) {
        UiHelper.dismissLoading();
        UserCoupon result = coupon;
        final UserWrapper w = response.getCurrentUser();
        // When the response carries no user, the lookup is skipped and the coupon passed in is
        // shown unchanged.
        if (w != null) {
            boolean ok = false;
            final List<UserCoupon> list = w.getCoupons();
            if (list != null) {
                // use the user's own copy of the coupon, the last one with the same uid
                for (final UserCoupon c : list) {
                    // Compared by long value, so two distinct Long objects holding the same uid
                    // match; a null uid on either side throws.
                    if (coupon.getUid().longValue() == c.getUid().longValue()) {
                        ok = true;
                        result = c;
                    }
                }
            }
            // A user whose coupon list is null or lacks this uid gets an error dialog and no
            // detail screen.
            if (!ok) {
                UiHelper.showConfirmDialog(activity, null, "获取用户优惠券信息失败了哦！", "", null);
                return;
            }
        }
        final Intent intent = new Intent();
        final Bundle args = new Bundle();
        args.putSerializable(ExtraKey.USER_COUPON.getKey(), result);
        args.putBoolean("userOwn", true);
        args.putBoolean("fromMain", true);
        intent.putExtras(args);
        intent.setClass(activity, CouponDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onError(final String message) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(activity, null, "提示", message, null);
    }
}
