/*
 * User coupon states with Integer codes and descriptions. getByCode maps a stored code back to its
 * constant.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户优惠券的状态. 1, 2, 3 与 TimeStatusEnum 的代码相同
 */
public enum UserCouponStatusEnum {
    NORMAL(1, "可以使用"),
    NOT_START(2, "尚未开始"),
    EXPIRED(3, "已经过期"),
    USED(4, "已经使用"),
    /**
     * Code 11 lies outside the 1 to 4 run, so the codes cannot be used as array indexes.
     */
    REQUEST_TO_USE(11, "申请使用");

    /**
     * This map is filled lazily on the first lookup under the getByCode lock.
     */
    private static Map<Integer, UserCouponStatusEnum> map = null;

    /**
     * For example, 4 gives USED and 11 gives REQUEST_TO_USE. Codes 5 to 10 and null give null.
     */
    public static synchronized UserCouponStatusEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for (UserCouponStatusEnum e : UserCouponStatusEnum.values()) {
                map.put(e.getCode(), e);
            }
        }
        return map.get(code);
    }

    private Integer code;
    private String description;

    private UserCouponStatusEnum(Integer code, String description) {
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
