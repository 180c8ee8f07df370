/*
 * Decides what a tap on the follow control does. Logged-out users go to login, current followers
 * get an unfollow confirmation through UnfollowDialogListener, and everyone else follows at once
 * through toggleFollow.
 */
package com.bellenix.mallshow.ui.retails;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class FollowClickListener2 implements View.OnClickListener {
    final RetailDetailActivity activity;

    FollowClickListener2(RetailDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // The session check comes first, so a follow change or dialog only happens for a logged-in
        // session.
        if (!this.activity.userSession.isLoggedIn()) {
            UiHelper.startLoginOrRegister(this.activity);
        } else {
            // A null flag counts as not following, so it falls to the else branch and follows
            // without a dialog; only unfollowing asks first.
            if (this.activity.retail.getIsFollower() != null && this.activity.retail.getIsFollower()) {
                String dialogMessage = "是否取消关注【" + this.activity.retail.getName() + "】？";
                UiHelper.showConfirmCancelDialog(activity,
                        new UnfollowDialogListener(this), "确认", dialogMessage, "确认", "取消");
            } else {
                this.activity.toggleFollow();
            }
        }
    }
}
