/*
 * Callback that receives the new follow state and whether the follow request succeeded.
 */
package com.bellenix.mallshow.ui.retails;

public interface FollowCallback {
    public void onFollowChanged(boolean isFollow, boolean success);
}
