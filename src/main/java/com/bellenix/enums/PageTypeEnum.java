/*
 * Enumerates app page categories by code, grouped by tens digit: 1x retail, 2x brand and 3x mall,
 * then order, coupon, shake, member and message pages. Each constant holds a code and a
 * description, and getByCode resolves a code through a map built once on first use.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 页面类别
 *
 */
public enum PageTypeEnum {
    /*
     * 商户，品牌，主页，活动的页面
     */
    RETAIL_LIST_PAGE(11, "商户列表首页"),
    RETAIL_HOME_PAGE(12, "商户详情页面"),
    RETAIL_INTRO_PAGE(13, "商户介绍页面"),
    RETAIL_ACTIVITY_PAGE(14, "商户活动页面"),
    BRAND_INTRO_PAGE(21, "品牌介绍页面"),
    BRAND_ACTIVITY_PAGE(22, "品牌活动页面"),
    MALL_LIST_PAGE(31, "首页，商场列表页面"),
    MALL_HOME_PAGE(32, "商场主页"),
    MALL_ACTIVITY_PAGE(33, "商场活动页面"),

    /*
     * 订单，优惠券，摇一摇，会员和消息等页面
     */
    ORDER_SUCCESSFULLY_PAGE(41, "订单成功页面"),
    COUPON_DETAIL_PAGE(51, "优惠页面"),
    COUPON_PAGE(52, "优惠图文页面"),
    SHAKE_DETAIL_PAGE(61, "摇一摇页面"),
    SHAKE_PAGE(62, "摇一摇图文页面"),
    MEMBER_DETAIL_PAGE(71, "会员详情页面"),
    MESSAGE_PAGE(81, "消息页面");

    /*
     * 公共成员函数。
     */
    private static Map<Integer, PageTypeEnum> map = null;

    /**
     * The null check and the fill both run inside the class lock, so concurrent first calls build
     * the map only once. getByCode(32) gives MALL_HOME_PAGE, and an unlisted code such as 15 gives
     * null.
     */
    public static synchronized PageTypeEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for (PageTypeEnum pageTypeEnum : PageTypeEnum.values()) {
                map.put(pageTypeEnum.getCode(), pageTypeEnum);
            }
        }
        return map.get(code);
    }

    //成员变量
    private Integer code;
    private String description;

    //构造方法
    private PageTypeEnum(Integer code, String description) {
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
