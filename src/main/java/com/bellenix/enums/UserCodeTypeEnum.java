/*
 * Distinguishes the two verification-code purposes, codes 1 and 2, each with an upper-case label
 * as its description. getByCode maps an incoming code to its purpose through a static map created
 * on first use under the class lock.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 用户验证码类别
 *
 */
public enum UserCodeTypeEnum {
    REGISTER_VERIFICATION_CODE(1, "REGISTER"),
    FIND_PASSWORD_VERIFICATION_CODE(2, "FIND_PASSWORD");

    // 公共成员函数，
    private static Map<Integer, UserCodeTypeEnum> map = null;
    /**
     * A null result means the code matched neither purpose, since only 1 and 2 are in the map.
     */
    public static synchronized UserCodeTypeEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for (UserCodeTypeEnum userCodeTypeEnum : UserCodeTypeEnum.values()) {
                map.put(userCodeTypeEnum.getCode(), userCodeTypeEnum);
            }
        }
        return map.get(code);
    }

    //成员变量
    private Integer code;
    private String description;

    //构造方法
    private UserCodeTypeEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    //get/set
    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
