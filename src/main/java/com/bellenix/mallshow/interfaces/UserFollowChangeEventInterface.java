/*
 * Listener invoked with a UserHolder when a follow state changes.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.UserHolder;

public interface UserFollowChangeEventInterface {
    void onEvent(UserHolder userHolder);
}
