/*
 * Wraps one AuthAction, which is set at construction and read back through getState.
 */
package com.bellenix.mallshow.model;

/**
 * Holder of an {@link AuthAction}.
 *
 */
public final class AuthStateHolder {

    private AuthAction state;

    public AuthStateHolder(AuthAction state) {
        this.state = state;
    }

    public AuthAction getState() {
        return state;
    }
}
