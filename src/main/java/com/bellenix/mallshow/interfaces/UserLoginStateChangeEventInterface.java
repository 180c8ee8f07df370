/*
 * Listener invoked with an AuthStateHolder when the login state changes.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.AuthStateHolder;

public interface UserLoginStateChangeEventInterface {
    void onEvent(AuthStateHolder authStateHolder);
}
