/*
 * DialogCallback for the discard prompt. Confirm finishes the activity; cancel does nothing, so
 * the user stays on the screen with their edits.
 */
package com.bellenix.mallshow.ui.wish;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

/**
 * Confirming "discard changes" closes the create-wish screen.
 */
class PhotoDialogCallback implements DialogCallback {

    final CreateWishActivity activity;

    PhotoDialogCallback(CreateWishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
