/*
 * Handles a tap on the follow control of RetailDetailActivity. A current follower gets an unfollow
 * confirmation through DetailUnfollowDialogListener; anyone else follows at once through
 * toggleFollow.
 */
package com.bellenix.mallshow.ui.retails;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class UnfollowClickListener implements View.OnClickListener {
    final RetailDetailActivity activity;

    UnfollowClickListener(RetailDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // A null flag counts as not following, so the tap follows without showing a dialog.
        if (this.activity.retail.getIsFollower() != null && this.activity.retail.getIsFollower()) {
            String dialogMessage = "是否取消关注【" + this.activity.retail.getName() + "】？";
            UiHelper.showConfirmCancelDialog(activity,
                    new DetailUnfollowDialogListener(this), "确认", dialogMessage, "确认", "取消");
        } else {
            this.activity.toggleFollow();
        }

    }
}
