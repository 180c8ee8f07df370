/*
 * Payment methods with Integer codes and descriptions. getByCode maps a stored code back to its
 * constant.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式
 */
public enum PayMethodEnum {
    ALI_PAY(1, "支付宝"),
    WECHAT_PAY(2, "微信"),
    CASH_PAY(9, "现金");

    /**
     * This map is filled lazily on the first getByCode call and guarded by that method's lock.
     */
    private static Map<Integer, PayMethodEnum> map = null;

    /**
     * For example, 1 gives ALI_PAY and 9 gives CASH_PAY. Codes 3 to 8 and null return null.
     */
    public static synchronized PayMethodEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for (PayMethodEnum e : PayMethodEnum.values()) {
                map.put(e.getCode(), e);
            }
        }
        return map.get(code);
    }

    private Integer code;
    private String description;

    private PayMethodEnum(Integer code, String description) {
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
