/*
 * Sources of point changes, each with an Integer code and a description. getByCode maps a stored
 * code back to its constant.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 猫粮/猫币的来源, 代码也是图标的序号
 */
public enum PointSourceTypeEnum {
    /**
     * Codes run from 0 to 6 with no gaps, so each value from 0 to 6 maps to exactly one constant.
     */
    OTHER(0, "其他"),
    SYSTEM(1, "系统赠送"),
    QUESTIONNAIRE(2, "填写问卷"),
    PAY(3, "消费买单"),
    BUY_COUPON(4, "购买优惠券"),
    MEMBER_LEVEL_UP(5, "会员升级"),
    SHAKE(6, "摇一摇");

    /**
     * This map is filled on the first call and shared after that; the synchronized getByCode is
     * the only reader and writer.
     */
    private static Map<Integer, PointSourceTypeEnum> map = null;

    /**
     * Any undeclared code returns null, for example 7, -1 or null, so callers must handle a
     * missing source.
     */
    public static synchronized PointSourceTypeEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for (PointSourceTypeEnum e : PointSourceTypeEnum.values()) {
                map.put(e.getCode(), e);
            }
        }
        return map.get(code);
    }

    private Integer code;
    private String description;

    private PointSourceTypeEnum(Integer code, String description) {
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
