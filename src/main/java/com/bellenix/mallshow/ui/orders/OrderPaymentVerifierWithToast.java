/*
 * Sends the same order verification request as OrderPaymentVerifier, but hands the result to
 * OrderPaymentVerifyToastCallback, which reports a failed payment with a toast rather than a
 * dialog.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Context;

import com.bellenix.mallshow.payment.PaymentCallback;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

class OrderPaymentVerifierWithToast implements PaymentCallback {
    final OrderDetailFragment fragment;

    OrderPaymentVerifierWithToast(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", this.fragment.orderId);
        // Shows the loading dialog only when the shared flag says none is open, so dialogs do not
        // stack.
        if (!UiHelper.loading) {
            UiHelper.showLoading((Context) this.fragment.getActivity());
        }
        ApiClient.requestAsync(this.fragment.getActivity(), false, "user/verifyOrder", true, params, new OrderPaymentVerifyToastCallback(this));
    }
}
