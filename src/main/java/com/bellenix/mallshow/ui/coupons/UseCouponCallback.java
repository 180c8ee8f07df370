/*
 * Handles the reply to a use-coupon request started by UseCouponConfirmListener, reading the
 * fragment and coupon through that listener. Success dismisses loading, shows a toast and posts a
 * UserCouponHolder for the used coupon on the event bus. An error shows the message in a dialog.
 */
package com.bellenix.mallshow.ui.coupons;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.UserCouponHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class UseCouponCallback implements ResultListener {

    final UseCouponConfirmListener confirmListener;

    UseCouponCallback(UseCouponConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    @Override
    public void onSuccess(ResponseObject responseObject) {
        UiHelper.dismissLoading();
        Toast.makeText(confirmListener.fragment.getActivity(), "优惠券使用成功", Toast.LENGTH_SHORT).show();
        UserCouponHolder couponHolder = new UserCouponHolder(confirmListener.coupon);
        EventBusHolder.getBus().post(couponHolder);
    }

    @Override
    public void onError(String errMsg) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(confirmListener.fragment.context, null, "提示", errMsg, null);
    }
}
