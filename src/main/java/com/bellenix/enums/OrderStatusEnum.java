/*
 * Order states with Integer codes and descriptions. Callers match states by comparing getCode().
 */
package com.bellenix.enums;

/**
 * 订单状态
 */
public enum OrderStatusEnum {
    /**
     * Codes run from 0 to 5 in declaration order, with 0 for a new order; nothing in this enum
     * maps a code back to its constant.
     */
    REQUEST_PAY(0, "新订单"),
    WAIT_PAY(1, "待买单"),
    PAY_SUCCESSCULLY(2, "已买单"),
    PAY_CASH_SUCCESSCULLY(3, "现金买单"),
    PAY_EXPIRED(4, "支付失效"),
    PAY_FAILED(5, "已经取消支付");

    private Integer code;
    private String description;

    private OrderStatusEnum(Integer code, String description) {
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
