/*
 * When its dialog is dismissed, re-enables shaking on the held activity and then tells it shaking
 * is idle, in that order.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;

class ShakeDismissListener implements DialogInterface.OnDismissListener {

    final ShakeActivity activity;

    ShakeDismissListener(final ShakeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        activity.setCanShake(true);
        activity.onShakeIdle();
    }
}
