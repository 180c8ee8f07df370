/*
 * Opens the right screen after a coupon's detail is fetched for a shake-list row. The reply is
 * converted into a Coupon, copied into a fresh UserCoupon, and matched by coupon id against the
 * coupons held in the session. If the user holds at least one copy, a list of those copies opens
 * with select-and-pay set. Otherwise the coupon's detail page opens marked as not owned.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

import java.util.List;

class CouponDetailCallback2 implements ResultListener {
    final UserCouponListFragment fragment;

    CouponDetailCallback2(UserCouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject responseObject) {
        UiHelper.dismissLoading();
        Coupon coupon = JsonUtil.convert(responseObject.getData(), Coupon.class);
        UserCoupon userCoupon = new UserCoupon();
        if (coupon != null) {
            userCoupon.initCouponProperties(coupon);
        }

        List<UserCoupon> userCoupons = SessionState.getInstance().getCoupons();
        // Counts how many session coupons share this coupon id; for example, two held copies give
        // num = 2 and lead to the held-copies list.
        int num = 0;
        if (userCoupons != null) {
            for (UserCoupon coupon1 : userCoupons) {
                if (coupon1.getCouponId().longValue() == userCoupon.getCouponId().longValue()) {
                    num++;
                }
            }
        }
        if (num > 0) {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), UserCouponsOfCouponActivity.class);
            intent.putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON);
            // These are the same keys UserCouponListFragment.onCreate reads from its activity's
            // intent, where couponId filters the session coupons.
            intent.putExtra("isShouldSelectAndPay", true);
            intent.putExtra("couponId", userCoupon.getCouponId());
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ExtraKey.USER_COUPON.getKey(), userCoupon);
            bundle.putBoolean("userOwn", false);

            // soldOut is set only when the bought count reaches the total, e.g. 100 bought of 100;
            // otherwise the key is left out of the bundle.
            if (coupon.getBoughtNumber() >= coupon.getTotalNumber()) {
                bundle.putBoolean("soldOut", true);
            }
            bundle.putBoolean("isShowRetailCoupon", false);
            intent.putExtras(bundle);
            intent.setClass(fragment.getActivity(), CouponDetailActivity.class);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onError(String errMsg) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.context, null, "提示", errMsg, null);
    }
}
