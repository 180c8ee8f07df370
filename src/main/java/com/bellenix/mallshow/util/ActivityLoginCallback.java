/*
 * Dialog callback that, when confirmed, sends the held activity to login or registration through
 * UiHelper.startLoginOrRegister; cancelling does nothing.
 */
package com.bellenix.mallshow.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityLoginCallback implements DialogCallback {

    final Activity activity;

    ActivityLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        UiHelper.startLoginOrRegister(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
