package com.bellenix.mallshow.model;

/**
 * Posted when the current user's profile changed.
 *
 */
public final class UserInfoChangedEvent {
}
