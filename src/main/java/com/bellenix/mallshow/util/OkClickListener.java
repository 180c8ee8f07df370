/*
 * Button handler for the single-button confirm dialog that dismisses the dialog, then calls
 * onConfirm on the callback, skipping that step when it is null.
 */
package com.bellenix.mallshow.util;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

    final DialogCallback callback;

    OkClickListener(DialogCallback callback) {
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
