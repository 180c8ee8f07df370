/*
 * Maps numeric group category codes to enum constants, each carrying a code and a short
 * description. getByCode builds a code-to-constant lookup table on its first call and reuses it
 * afterwards.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 群的类别，比如：系统群、社区群等
 *
 */
public enum GroupTypeEnum {
    SYSTEM(1, "system"),
    COMMUNITY(2, "community"),
    OTHER(9, "other");


    private static Map<Integer, GroupTypeEnum> map = null;

    /**
     * Synchronized, so only one caller builds the table. getByCode(9) gives OTHER, and a code with
     * no constant, such as 3, gives null.
     */
    public static synchronized GroupTypeEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for(GroupTypeEnum groupTypeEnum: GroupTypeEnum.values()) {
                map.put(groupTypeEnum.getCode(), groupTypeEnum);
            }
        }
        return map.get(code);
    }

    //成员变量
    private Integer code;
    private String description;

    //构造方法
    private GroupTypeEnum (Integer code, String description) {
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
