package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

/**
 * Confirm leaves without the unsaved-changes check, and cancel does nothing.
 */
class EditIntroductionDialogCallback implements DialogCallback {
    final EditIntroductionActivity activity;

    EditIntroductionDialogCallback(EditIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        EditIntroductionActivity.callSuperOnBackPressed(this.activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
