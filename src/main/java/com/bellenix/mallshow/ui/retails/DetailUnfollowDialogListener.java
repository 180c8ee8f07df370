/*
 * Answers the unfollow confirmation opened by UnfollowClickListener: confirming calls toggleFollow
 * on that listener's activity, and cancelling leaves the follow state untouched.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class DetailUnfollowDialogListener implements DialogCallback {
    final UnfollowClickListener parent;

    DetailUnfollowDialogListener(UnfollowClickListener p) {
        this.parent = p;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        this.parent.activity.toggleFollow();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Ignore.
    }
}
