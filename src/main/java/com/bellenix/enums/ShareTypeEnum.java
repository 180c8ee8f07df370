/*
 * Defines the three share targets with codes 1 to 3 and their display names. A code is resolved to
 * its target through a lazily built, synchronized lookup map.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @fuction 分享类类别
 *
 */
public enum ShareTypeEnum {
    WECHAT_FRIEND(1, "微信好友"),
    WECHAT_TIMELINE(2, "微信朋友圈"),
    WEIBO(3, "微博");

    private static Map<Integer, ShareTypeEnum> map = null;

    /**
     * The map is filled from values() only while it is still null, so later calls are plain
     * lookups. getByCode(3) yields WEIBO, and 4 yields null.
     */
    public static synchronized ShareTypeEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for(ShareTypeEnum shareTypeEnum: ShareTypeEnum.values()) {
                map.put(shareTypeEnum.getCode(), shareTypeEnum);
            }
        }
        return map.get(code);
    }

    //成员变量
    private Integer code;
    private String description;

    //构造方法
    private ShareTypeEnum(Integer code, String description) {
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
