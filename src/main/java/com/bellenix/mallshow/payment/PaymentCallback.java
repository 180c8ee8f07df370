package com.bellenix.mallshow.payment;

/**
 * Told when a payment flow has finished, so the caller can verify the order with the server.
 */
public interface PaymentCallback {
    void onPay();
}
