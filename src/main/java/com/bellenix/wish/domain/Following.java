package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.User;

/**
 * A follow relation from userId to followingId. The user and following objects are held separately
 * from the ids, and no setter keeps an id and its object in step.
 */
public class Following extends BasicDomain {
    private static final long serialVersionUID = 8464178839851000383L;

    private Long userId;
    private Long followingId;
    private User user;
    /**
     * Stored independently of followingId; setting one leaves the other unchanged.
     */
    private User following;

    /**
     * @return the following
     */
    public User getFollowing() {
        return following;
    }

    /**
     * @return the followingId
     */
    public Long getFollowingId() {
        return followingId;
    }

    /**
     * @return the user
     */
    public User getUser() {
        return user;
    }

    /**
     * @return the userId
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * @param following the following to set
     */
    public void setFollowing(final User following) {
        this.following = following;
    }

    /**
     * @param followingId the followingId to set
     */
    public void setFollowingId(final Long followingId) {
        this.followingId = followingId;
    }

    /**
     * @param user the user to set
     */
    public void setUser(final User user) {
        this.user = user;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(final Long userId) {
        this.userId = userId;
    }
}
