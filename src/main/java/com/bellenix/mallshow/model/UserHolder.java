/*
 * Wraps one User, which is given at construction and returned unchanged by getUser.
 */
package com.bellenix.mallshow.model;

import com.bellenix.user.domain.User;

/**
 * {@link User} data holder.
 *
 */
public final class UserHolder {
    User user;

    public UserHolder(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
