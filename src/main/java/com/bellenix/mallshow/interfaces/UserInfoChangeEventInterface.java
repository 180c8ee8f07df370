/*
 * Listener that receives the UserInfoChangedEvent posted when a profile changes.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.UserInfoChangedEvent;

public interface UserInfoChangeEventInterface {
    void onEvent(UserInfoChangedEvent event);
}
