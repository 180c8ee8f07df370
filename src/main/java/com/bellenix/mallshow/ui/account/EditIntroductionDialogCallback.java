package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

/**
 * Confirm calls EditIntroductionActivity.handleDialogConfirm, and cancel does nothing.
 */
class EditIntroductionDialogCallback implements DialogCallback {
    final EditIntroductionActivity activity;

    EditIntroductionDialogCallback(EditIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        this.activity.handleDialogConfirm();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
