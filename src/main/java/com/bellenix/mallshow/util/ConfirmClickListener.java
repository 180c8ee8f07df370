/*
 * Positive-button handler for the confirm/cancel dialog that dismisses the dialog, then calls
 * onConfirm on the wrapped callback if it is non-null.
 */
package com.bellenix.mallshow.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final DialogCallback callback;

    ConfirmClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (callback != null) {
            callback.onConfirm(dialog);
        }
    }
}
