/*
 * Completes a follow toggle started from RetailListFragment for one retail. On success it inverts
 * the retail's follower flag, shows a toast through the fragment after a new follow, and reports
 * the change to the FollowCallback if one was given.
 */
package com.bellenix.mallshow.ui.retails;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Retail;

class RetailFollowCallback implements ResultListener {
    final RetailListFragment owner;
    final Retail retail;
    final FollowCallback callback;

    RetailFollowCallback(RetailListFragment r, Retail retail, FollowCallback c) {
        this.owner = r;
        this.retail = retail;
        this.callback = c;
    }

    @Override
    public void onSuccess(ResponseObject resp) {
        if (resp.getIsSuccessful()) {
            // Null counts as not following, so null or false becomes true, and true becomes false.
            this.retail.setIsFollower(
                    this.retail.getIsFollower() == null || !this.retail.getIsFollower());
            if (this.retail.getIsFollower()) {
                this.owner.showToast("您已关注成功了哦, 可在【我的】页面查看");
            }
            if (this.callback != null) {
                // The first argument is the negation of the new flag, that is, the value before
                // the flip. Example: an unfollow turns true into false and passes true.
                this.callback.onFollowChanged(!this.retail.getIsFollower(), true);
            }
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.showConfirmDialog(owner.context, null, "提示", error, null);
    }
}
