/*
 * Handles the server reply to a coupon purchase started from a CouponsFragment. A response flagged
 * successful posts a CouponHolder for the bought coupon on the shared event bus. A purchase toast
 * and dismissal of the loading indicator follow; an error instead dismisses the indicator and
 * shows the message in a dialog.
 */
package com.bellenix.mallshow.ui.coupons;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.CouponHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Coupon;

class BuyCouponCallback implements ResultListener {
    final Coupon coupon;
    final CouponsFragment fragment;

    BuyCouponCallback(CouponsFragment fragment, Coupon coupon) {
        this.fragment = fragment;
        this.coupon = coupon;
    }



    @Override
    public void onSuccess(ResponseObject responseObject) {
        if (responseObject.getIsSuccessful()) {
            // Subscribers for CouponHolder events learn which coupon was bought; the event is
            // posted only when the response is flagged successful.
            EventBusHolder.getBus().post(new CouponHolder(coupon));
        }
        Toast.makeText(fragment.getActivity(), "成功购买优惠券!", Toast.LENGTH_SHORT).show();
        UiHelper.dismissLoading();
    }

    @Override
    public void onError(String errMsg) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.context, null, "提示", errMsg, null);

    }
}
