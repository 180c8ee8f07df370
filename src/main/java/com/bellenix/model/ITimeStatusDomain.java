/*
 * Contract for objects valid between validFromTime and validToTime; the three status flags are
 * read-only, with no setters declared.
 */
package com.bellenix.model;

import java.sql.Timestamp;

/**
 * 有有效时间范围的对象
 */
public interface ITimeStatusDomain {

    Boolean getIsExpired();

    Boolean getIsNotStart();

    Boolean getIsTimeAvaliable();

    Timestamp getValidFromTime();

    void setValidFromTime(Timestamp validFromTime);

    Timestamp getValidToTime();

    void setValidToTime(Timestamp validToTime);
}
