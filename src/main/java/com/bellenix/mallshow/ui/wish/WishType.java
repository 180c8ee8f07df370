package com.bellenix.mallshow.ui.wish;

import com.bellenix.enums.GroupTypeEnum;

/**
 * Which wishes a wish screen shows. The id is the group type sent to the server.
 */
public enum WishType {
    /** The current user's own wishes. */
    MY(GroupTypeEnum.COMMUNITY.getCode()),
    /** Another user's wishes. */
    USER(GroupTypeEnum.COMMUNITY.getCode()),
    /** Wishes posted by the community. */
    COMMUNITY(GroupTypeEnum.COMMUNITY.getCode()),
    /** The daily dozen of the current system task. */
    DAILY_DOZEN(GroupTypeEnum.SYSTEM.getCode());

    private final int id;

    WishType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
