/*
 * Callback that flips one row's follow state after a successful request.
 */
package com.bellenix.mallshow.ui.follow;

public interface FollowToggle {
    public void toggleFollowing();
}
