/*
 * Dialog callback for the cash-payment confirmation: confirming submits the order through the
 * fragment reached via the pay button listener, and cancelling does nothing.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class CashPayConfirmListener implements DialogCallback {
    final PayButtonClickListener owner;

    CashPayConfirmListener(final PayButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        this.owner.fragment.submitOrder();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
