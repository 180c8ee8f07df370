/*
 * Holds an intent built by RetailDetailOpenCallback until its tip dialog is answered. Confirming
 * starts the intent from that callback's activity; cancelling drops it without navigating.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.DialogInterface;
import android.content.Intent;

import com.bellenix.mallshow.util.DialogCallback;

class StartIntentDialogListener implements DialogCallback {
    final RetailDetailOpenCallback parent;
    final Intent intent;

    StartIntentDialogListener(RetailDetailOpenCallback p, Intent it) {
        this.parent = p;
        this.intent = it;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        this.parent.activity.startActivity(this.intent);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Ignore.
    }
}
