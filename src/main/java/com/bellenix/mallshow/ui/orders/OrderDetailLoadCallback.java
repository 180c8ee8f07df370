/*
 * Handles the order detail load response. It dismisses the loading dialog and pulls the user's
 * coupons, first membership and coupon rewards from the response. In pay mode it hands these to
 * the fragment; in step two it submits the order instead. Errors are shown in a dialog.
 */
package com.bellenix.mallshow.ui.orders;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.OrderCouponReward;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserMember;

import java.util.List;

class OrderDetailLoadCallback implements ResultListener {
    final OrderDetailFragment fragment;

    OrderDetailLoadCallback(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject res) {
        UiHelper.dismissLoading();
        final List<UserCoupon> coupons = res.getCurrentUser().getCoupons();
        List<UserMember> members = res.getCurrentUser().getMembers();
        UserMember member = null;
        // Only the first membership is used. When there is none, member stays null and the
        // fragment receives null.
        if (members != null && members.size() > 0) {
            member = (UserMember) members.get(0);
        }
        // The type reference keeps the generic element type, so the untyped data converts to a
        // reward list.
        final List<OrderCouponReward> couponRewards = (List) JsonUtil.convert(res.getData(), new CouponRewardTypeReference(this));
        if (this.fragment.isPayMode) {
            this.fragment.onCouponsLoaded(coupons, member, couponRewards);
        } else if (this.fragment.isStepTwo) {
            this.fragment.submitOrder();
        }
    }

    @Override
    public void onError(String message) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", message, null);
    }
}
