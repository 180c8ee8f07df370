package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * A single vote record. All fields are boxed and stay null until set. Nothing here checks that
 * vote holds a known code.
 */
public class FeedVote extends BasicDomain {
    private static final long serialVersionUID = 4784042491686927393L;

    private Long feedId;
    private Long userId;
    /**
     * Feed.addOneVote counts only the FeedVoteEnum.LEFT code as a left vote. Any other value adds
     * to the total only.
     */
    private Integer vote;
    private Long groupId;

    /**
     * @return the feedId
     */
    public Long getFeedId() {
        return feedId;
    }

    /**
     * @return the groupId
     */
    public Long getGroupId() {
        return groupId;
    }

    /**
     * @return the userId
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * @return the vote
     */
    public Integer getVote() {
        return vote;
    }

    /**
     * @param feedId the feedId to set
     */
    public void setFeedId(final Long feedId) {
        this.feedId = feedId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(final Long groupId) {
        this.groupId = groupId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    /**
     * @param vote the vote to set
     */
    public void setVote(final Integer vote) {
        this.vote = vote;
    }
}
