/*
 * The two sides of a feed vote, LEFT as 1 and RIGHT as 2, each with a description. There is no
 * lookup by code.
 */
package com.bellenix.enums;

/**
 * 心愿的投票
 */
public enum FeedVoteEnum {
    LEFT(1, "左边"),
    RIGHT(2, "右边");

    private Integer code;
    private String description;

    private FeedVoteEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
