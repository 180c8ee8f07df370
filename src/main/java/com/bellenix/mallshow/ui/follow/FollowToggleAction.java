/*
 * Flips the follow flag on a row's user object and redraws the adapter so the button restyles.
 */
package com.bellenix.mallshow.ui.follow;

import com.bellenix.user.domain.User;

class FollowToggleAction implements FollowToggle {

    final FollowingAdapter adapter;
    final User user;

    FollowToggleAction(FollowingAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void toggleFollowing() {
        // A null flag counts as not following, so it becomes true.
        if (Boolean.TRUE.equals(user.getIsFollowing())) {
            user.setIsFollowing(false);
        } else {
            user.setIsFollowing(true);
        }
        adapter.notifyDataSetChanged();
    }
}
