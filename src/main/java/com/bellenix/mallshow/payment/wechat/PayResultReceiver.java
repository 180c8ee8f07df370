package com.bellenix.mallshow.payment.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the WechatPay.payAction broadcast sent when WeChat returns from a payment.
 */
class PayResultReceiver extends BroadcastReceiver {
    final WechatPay payment;

    PayResultReceiver(WechatPay payment) {
        this.payment = payment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        payment.onPaymentDone();
    }
}
