/*
 * Dialog button handler that closes the dialog and then reports the confirmation to a callback,
 * passing the same dialog along; the button index is ignored.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ShakeActivity activity;
    final DialogCallback callback;

    ConfirmClickListener(final ShakeActivity _activity, final DialogCallback _callback) {
        activity = _activity;
        callback = _callback;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Dismiss comes first, so the callback runs with the dialog already closed.
        dialogInterface.dismiss();
        callback.onConfirm(dialogInterface);
    }
}
