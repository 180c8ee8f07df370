/*
 * States of a validity time window, with codes 1 to 3 and descriptions. There is no lookup by
 * code.
 */
package com.bellenix.enums;

/**
 * 有效时间范围的状态
 */
public enum TimeStatusEnum {
    /**
     * UserCouponStatusEnum reuses these three codes for its first three constants.
     */
    STARTED(1, "已经开始"),
    NOT_START(2, "尚未开始"),
    EXPIRED(3, "已经过期");

    private Integer code;
    private String description;

    private TimeStatusEnum(Integer code, String description) {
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
