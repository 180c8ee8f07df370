/*
 * Receives the result of a follow or unfollow request made from RetailDetailActivity. On success
 * it flips the retail's follower flag and refreshes the follow button.
 */
package com.bellenix.mallshow.ui.retails;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class DetailFollowCallback implements ResultListener {
    final RetailDetailActivity activity;

    DetailFollowCallback(RetailDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onSuccess(ResponseObject o) {
        if (o.getIsSuccessful()) {
            // The new state is not read from the response; the local flag is inverted instead.
            // Null counts as not following, so null or false becomes true, and true becomes false.
            this.activity.retail.setIsFollower(
                    this.activity.retail.getIsFollower() == null || !this.activity.retail.getIsFollower());
            // Only a change to following shows the toast; an unfollow updates the button silently.
            if (this.activity.retail.getIsFollower()) {
                Toast.makeText(this.activity,
                        "您已关注成功了哦, 可在【我的】页面查看", Toast.LENGTH_SHORT).show();
            }
            this.activity.updateFollowButton();

        }
        // Runs whether or not the response reports success, so the loading indicator is dismissed
        // on both outcomes; an unsuccessful response changes nothing else.
        UiHelper.dismissLoading();
    }

    @Override
    public void onError(String error) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(this.activity, null, "提示", error, null);
    }
}
