package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.enums.FeedVoteEnum;
import com.bellenix.user.domain.User;

/**
 * Counters may be stored as null. Their getters report null as 0, so derived values always read
 * through the getters, never the fields.
 */
public class Feed extends BasicDomain {
    private static final long serialVersionUID = 1133597004441332512L;

    private String description;
    private String title;
    private Boolean featured;
    private Integer groupType;
    private String indexStr;
    private String dayStr;
    private Long createdUserId;
    private Long mergedImageId;
    private Long sharedImageId;
    private Long leftImageId;
    private String leftImageUrl;
    private Long rightImageId;
    private String rightImageUrl;
    private Integer votesNumber;
    private Integer leftVotesNumber;
    private Integer commentsNumber;
    private Integer userVoted;
    private boolean self;
    private User user;

    /**
     * A null count is treated as 0, so the first comment yields 1.
     */
    public void addOneCommentsNumber() {
        if (commentsNumber == null) {
            commentsNumber = 0;
        }
        commentsNumber++;
    }

    /**
     * Every vote raises the total. Only a vote equal to the LEFT code also raises the left count,
     * so a null or any other code counts toward the total only. The right count is never stored
     * and is always total minus left.
     */
    public void addOneVote(final Integer votedId) {
        if (votesNumber == null) {
            votesNumber = 0;
        }
        votesNumber++;
        if (FeedVoteEnum.LEFT.getCode().equals(votedId)) {
            if (leftVotesNumber == null) {
                leftVotesNumber = 0;
            }
            leftVotesNumber++;
        }
    }

    /**
     * @return the commentsNumber
     */
    public Integer getCommentsNumber() {
        // Null is reported as 0, so callers never need a null check.
        return commentsNumber == null ? 0 : commentsNumber;
    }

    /**
     * @return the createdUserId
     */
    public Long getCreatedUserId() {
        return createdUserId;
    }

    /**
     * @return the dayStr
     */
    public String getDayStr() {
        return dayStr;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the featured
     */
    public Boolean getFeatured() {
        return featured;
    }

    /**
     * @return the groupType
     */
    public Integer getGroupType() {
        return groupType;
    }

    /**
     * @return the indexStr
     */
    public String getIndexStr() {
        return indexStr;
    }

    /**
     * @return the leftImageId
     */
    public Long getLeftImageId() {
        return leftImageId;
    }

    /**
     * @return the leftImageUrl
     */
    public String getLeftImageUrl() {
        return leftImageUrl;
    }

    /**
     * @return the leftVotePercentStr
     */
    public String getLeftVotePercentStr() {
        // Rounds to a whole percent but returns a float, so the text ends in ".0". Example: 2 left
        // of 3 votes gives round(66.67) = 67, shown as "67.0%". With no votes the result is
        // "0.0%".
        final float leftVotePercent = getVotesNumber() > 0 ? Math.round(getLeftVotesNumber() * 100f / getVotesNumber())
                : 0f;

        return leftVotePercent + "%";
    }

    /**
     * @return the leftVotesNumber
     */
    public Integer getLeftVotesNumber() {
        return leftVotesNumber == null ? 0 : leftVotesNumber;
    }

    /**
     * With no votes, left counts as the winner. Otherwise left must hold a strict majority, so a
     * tie goes to the right: 2 of 4 gives false.
     */
    public boolean getLeftWin() {
        return getVotesNumber() == 0 || getLeftVotesNumber() > (getVotesNumber() - getLeftVotesNumber());
    }

    /**
     * @return the mergedImageId
     */
    public Long getMergedImageId() {
        return mergedImageId;
    }

    /**
     * @return the rightImageId
     */
    public Long getRightImageId() {
        return rightImageId;
    }

    /**
     * @return the rightImageUrl
     */
    public String getRightImageUrl() {
        return rightImageUrl;
    }

    /**
     * @return the rightVotePercentStr
     */
    public String getRightVotePercentStr() {
        // Computed as 100 minus the rounded left share so both sides always add up to 100.
        // Example: 1 left of 3 gives left 33 and right 67, shown as "67.0%". With no votes the
        // result is "0.0%", not 100.
        final float rightVotePercent = getVotesNumber() > 0
                ? 100 - Math.round(getLeftVotesNumber() * 100f / getVotesNumber()) : 0f;

        return rightVotePercent + "%";
    }

    /**
     * Primitive field, so it reads false until set.
     */
    public boolean getSelf() {
        return self;
    }

    /**
     * @return the sharedImageId
     */
    public Long getSharedImageId() {
        return sharedImageId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the user
     */
    public User getUser() {
        return user;
    }

    /**
     * @return the userVoted
     */
    public Integer getUserVoted() {
        return userVoted;
    }

    /**
     * @return the votesNumber
     */
    public Integer getVotesNumber() {
        // Null is reported as 0, which keeps the percentage and winner calculations free of null
        // checks.
        return votesNumber == null ? 0 : votesNumber;
    }

    /**
     * Compares by uuid only. It is false when either uuid is null, so two unsaved feeds never
     * match, and a feed does not match itself until it has a uuid.
     */
    public boolean isSameFeed(final Feed f) {
        return getUuid() != null && f != null && f.getUuid() != null && getUuid().equals(f.getUuid());
    }

    /**
     * @param commentsNumber the commentsNumber to set
     */
    public void setCommentsNumber(final Integer commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    /**
     * @param createdUserId the createdUserId to set
     */
    public void setCreatedUserId(final Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    /**
     * @param dayStr the dayStr to set
     */
    public void setDayStr(final String dayStr) {
        this.dayStr = dayStr;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @param featured the featured to set
     */
    public void setFeatured(final Boolean featured) {
        this.featured = featured;
    }

    /**
     * @param groupType the groupType to set
     */
    public void setGroupType(final Integer groupType) {
        this.groupType = groupType;
    }

    /**
     * @param indexStr the indexStr to set
     */
    public void setIndexStr(final String indexStr) {
        this.indexStr = indexStr;
    }

    /**
     * @param leftImageId the leftImageId to set
     */
    public void setLeftImageId(final Long leftImageId) {
        this.leftImageId = leftImageId;
    }

    /**
     * @param leftImageUrl the leftImageUrl to set
     */
    public void setLeftImageUrl(final String leftImageUrl) {
        this.leftImageUrl = leftImageUrl;
    }

    /**
     * @param leftVotesNumber the leftVotesNumber to set
     */
    public void setLeftVotesNumber(final Integer leftVotesNumber) {
        this.leftVotesNumber = leftVotesNumber;
    }

    /**
     * @param mergedImageId the mergedImageId to set
     */
    public void setMergedImageId(final Long mergedImageId) {
        this.mergedImageId = mergedImageId;
    }

    /**
     * @param rightImageId the rightImageId to set
     */
    public void setRightImageId(final Long rightImageId) {
        this.rightImageId = rightImageId;
    }

    /**
     * @param rightImageUrl the rightImageUrl to set
     */
    public void setRightImageUrl(final String rightImageUrl) {
        this.rightImageUrl = rightImageUrl;
    }

    /**
     * @param self the self to set
     */
    public void setSelf(final boolean self) {
        this.self = self;
    }

    /**
     * @param sharedImageId the sharedImageId to set
     */
    public void setSharedImageId(final Long sharedImageId) {
        this.sharedImageId = sharedImageId;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * @param user the user to set
     */
    public void setUser(final User user) {
        this.user = user;
    }

    /**
     * @param userVoted the userVoted to set
     */
    public void setUserVoted(final Integer userVoted) {
        this.userVoted = userVoted;
    }

    /**
     * @param votesNumber the votesNumber to set
     */
    public void setVotesNumber(final Integer votesNumber) {
        this.votesNumber = votesNumber;
    }
}
