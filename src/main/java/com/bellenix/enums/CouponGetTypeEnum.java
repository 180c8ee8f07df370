/*
 * Channels through which a user receives a coupon, each with an Integer code and an English
 * description. getByCode turns a stored code back into its constant.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户得到优惠券的不同渠道
 */
public enum CouponGetTypeEnum {
    BELLENIX_POINTS_BUY(1, "normal"),
    QUESTIONNAIRE(2, "questionnaire"),
    SALE_BUY(3, "sale"),
    MEMBER_LEVEL_UPGRADE(4, "member level upgrade"),
    SHAKE(5, "shake"),
    PAY(9, "pay");

    /**
     * This map is filled on the first lookup rather than at class load; only the synchronized
     * getByCode touches it.
     */
    private static Map<Integer, CouponGetTypeEnum> map = null;

    /**
     * Returns null for any code that is not declared. For example, getByCode(9) gives PAY, while
     * 6, 7, 8 or null give null.
     */
    public static synchronized CouponGetTypeEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for (CouponGetTypeEnum e : CouponGetTypeEnum.values()) {
                map.put(e.getCode(), e);
            }
        }
        return map.get(code);
    }

    private Integer code;
    private String description;

    private CouponGetTypeEnum(Integer code, String description) {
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
