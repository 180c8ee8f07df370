/*
 * Maps the integer codes 0 and 1 to the two constants, each with a display string read through
 * getSexStr. Lookup by code goes through a map created on the first getByCode call.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 用户性别
 *
 */
public enum SexEnum {
    MALE(0, "女"),
    FEMALE(1, "男");

    private static Map<Integer, SexEnum> map = null;

    /**
     * Any code other than 0 or 1, including null, yields null.
     */
    public static synchronized SexEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for(SexEnum sexEnum: SexEnum.values()) {
                map.put(sexEnum.getCode(), sexEnum);
            }
        }
        return map.get(code);
    }

    //成员变量
    private Integer code;
    private String sexStr;

    //构造方法
    private SexEnum(Integer code, String sexStr) {
        this.code = code;
        this.sexStr = sexStr;
    }

    //get/set
    public Integer getCode() { return code; }

    public String getSexStr() {
        return sexStr;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setSex(String sex) {
        this.sexStr = sex;
    }
}
