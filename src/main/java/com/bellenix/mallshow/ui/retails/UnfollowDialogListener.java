/*
 * Answers the unfollow confirmation opened by FollowClickListener2: confirming calls toggleFollow
 * on that listener's activity, and cancelling leaves the follow state unchanged.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;

class UnfollowDialogListener implements DialogCallback {
    final FollowClickListener2 parent;

    UnfollowDialogListener(FollowClickListener2 p) {
        this.parent = p;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        this.parent.activity.toggleFollow();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
