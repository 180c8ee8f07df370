/*
 * Holds an activity and a payment callback; pay ignores the order it receives and immediately
 * invokes the callback's onPay.
 */
package com.bellenix.mallshow.payment.dispatch;

import android.app.Activity;

import com.bellenix.mallshow.payment.PaymentCallback;
import com.bellenix.user.domain.Order;

public class PaymentDispatcher {

    Activity activity;
    PaymentCallback callback;

    public PaymentDispatcher(Activity activity, PaymentCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(Order order) {
        callback.onPay();
    }
}
