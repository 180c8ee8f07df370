/*
 * Negative-button handler that dismisses the dialog first and then calls onCancel on the wrapped
 * callback; a null callback only dismisses.
 */
package com.bellenix.mallshow.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final DialogCallback callback;

    CancelClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (callback != null) {
            callback.onCancel(dialog);
        }
    }
}
