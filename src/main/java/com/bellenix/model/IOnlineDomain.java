/*
 * Getters and setters for a boxed online flag, which may be null, and its time.
 */
package com.bellenix.model;

import java.sql.Timestamp;

/**
 * 可以上线的对象
 */
public interface IOnlineDomain {

    Boolean getIsOnline();

    void setIsOnline(Boolean isOnline);

    Timestamp getOnlineTime();

    void setOnlineTime(Timestamp onlineTime);
}
