/*
 * Coupon kinds, 1 for deduction and 2 for discount, with a description each. Codes are read
 * through getCode; there is no reverse lookup.
 */
package com.bellenix.enums;

/**
 * 优惠券类型
 */
public enum CouponTypeEnum {
    DEDUCTION(1, "抵用券"),
    DISCOUNT(2, "折扣券");

    private Integer code;
    private String description;

    private CouponTypeEnum(Integer code, String description) {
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
