/*
 * Completes a follow or unfollow request for RetailActivity. It hides the loading dialog first;
 * then, on success, it inverts the retail's follower flag, shows a toast on a new follow and
 * refreshes the follow icon.
 */
package com.bellenix.mallshow.ui.retails;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class RetailActivityFollowCallback implements ResultListener {
    final RetailActivity activity;

    RetailActivityFollowCallback(RetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onSuccess(ResponseObject o) {
        // Hidden before the success check, so the dialog goes away even when the response reports
        // failure.
        this.activity.hideLoadingDialog();
        if (o.getIsSuccessful()) {
            // Null counts as not following: null or false becomes true, and true becomes false.
            this.activity.retail.setIsFollower(
                    this.activity.retail.getIsFollower() == null || !this.activity.retail.getIsFollower());
            if (this.activity.retail.getIsFollower()) {
                Toast.makeText(this.activity,
                        "您已关注成功了哦, 可在【我的】页面查看", Toast.LENGTH_SHORT).show();
            }
            this.activity.updateFollowIcon();
        }
    }

    @Override
    public void onError(String error) {
        this.activity.hideLoadingDialog();
        // The error text is shown as-is in a dialog, after the loading dialog is gone.
        UiHelper.showConfirmDialog(this.activity, null, "提示", error, null);
    }
}
