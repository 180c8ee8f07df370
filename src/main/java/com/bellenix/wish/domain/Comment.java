package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.User;

/**
 * A comment on a feed, identified by feedId. The user object is kept separately from userId, and
 * neither setter updates the other.
 */
public class Comment extends BasicDomain {
    private static final long serialVersionUID = 9119370192555270518L;

    private Long feedId;
    private Long userId;
    /**
     * replyUserId and replyCommentId are independent fields. Nothing here keeps them consistent
     * with each other or requires them to be set together.
     */
    private Long replyUserId;
    private Long replyCommentId;
    private String comment;
    private User user;

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return the feedId
     */
    public Long getFeedId() {
        return feedId;
    }

    /**
     * @return the replyCommentId
     */
    public Long getReplyCommentId() {
        return replyCommentId;
    }

    /**
     * @return the replyUserId
     */
    public Long getReplyUserId() {
        return replyUserId;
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
     * @param comment the comment to set
     */
    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * @param feedId the feedId to set
     */
    public void setFeedId(final Long feedId) {
        this.feedId = feedId;
    }

    /**
     * @param replyCommentId the replyCommentId to set
     */
    public void setReplyCommentId(final Long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    /**
     * @param replyUserId the replyUserId to set
     */
    public void setReplyUserId(final Long replyUserId) {
        this.replyUserId = replyUserId;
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
