/*
 * Follow-button click handler for one list row, bound to that row's user and toggle when the row
 * is drawn.
 */
package com.bellenix.mallshow.ui.follow;

import android.view.View;

import com.bellenix.user.domain.User;

class FollowClickListener implements View.OnClickListener {
    final FollowingAdapter adapter;
    final User user;
    final FollowToggle toggle;

    FollowClickListener(FollowingAdapter adapter, User user, FollowToggle toggle) {
        this.adapter = adapter;
        this.user = user;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // Requests the opposite of the current state; a null flag counts as not following, so the
        // click requests a follow.
        adapter.fragment.toggleFollow(!Boolean.TRUE.equals(user.getIsFollowing()), user, toggle);
    }

}
