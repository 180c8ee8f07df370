/*
 * Payment callback for offline payment. It tells the user to settle with the merchant in person
 * and, when the order names a used coupon, mentions that coupon.
 */
package com.bellenix.mallshow.ui.orders;

import com.bellenix.mallshow.model.UserCouponHolder;
import com.bellenix.mallshow.payment.PaymentCallback;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.Order;

class CouponUsedPaymentHandler implements PaymentCallback {
    final Order order;
    final OrderDetailFragment fragment;

    CouponUsedPaymentHandler(final OrderDetailFragment fragment, final Order order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void onPay() {
        String msg = "亲，请和商户人员线下完成支付。";
        if (this.order.getUsedCouponId() != null && this.order.getUsedCouponName() != null) {
            msg = "亲，优惠券【" + this.order.getUsedCouponName() + "】已经被使用，请和商户人员线下完成支付。";
            // Subscribers on the shared event bus receive the used coupon. This happens only when
            // both the coupon id and the coupon name are set.
            EventBusHolder.getBus().post(new UserCouponHolder(this.order.getUsedUserCoupon()));
        }
        UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", msg, null);
    }
}
