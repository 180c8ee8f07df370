/*
 * Payment callback that asks the server to verify the fragment's current order by id. The result
 * goes to OrderPaymentVerifyCallback, which reports failures in dialogs.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Context;

import com.bellenix.mallshow.payment.PaymentCallback;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

class OrderPaymentVerifier implements PaymentCallback {
    final OrderDetailFragment fragment;

    OrderPaymentVerifier(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", this.fragment.orderId);
        // Checking the shared loading flag keeps a second loading dialog from stacking on one
        // already open.
        if (!UiHelper.loading) {
            UiHelper.showLoading((Context) this.fragment.getActivity());
        }
        ApiClient.requestAsync(this.fragment.getActivity(), false, "user/verifyOrder", true, params, new OrderPaymentVerifyCallback(this));
    }
}
