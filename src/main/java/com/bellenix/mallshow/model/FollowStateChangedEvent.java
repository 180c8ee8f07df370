package com.bellenix.mallshow.model;

/**
 * Posted when the current user followed or unfollowed someone.
 *
 */
public final class FollowStateChangedEvent {
}
