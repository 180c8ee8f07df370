/*
 * Lists message categories, each with a text description and a two-digit code whose tens digit
 * groups related kinds, such as 2x for coupons, 6x for orders and 9x for shake. getByCode turns a
 * stored or received code back into its constant through a map filled lazily on the first call.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 信息类别
 *
 */
public enum MessageTypeEnum {
    /*
     * 普通消息
     */
    NORMAL(11, "矮猫消息"),

    /*
     * 优惠券
     */
    NEW_COUPON(21, "新优惠券上线"),
    COUPON_USED(22, "优惠券已经使用"),
    COUPON_WILL_BE_EXPIRED(23, "优惠券即将过期"),

    /*
     * 问卷
     */
    NEW_QUESTIONNAIRE(31, "新问卷上线"),
    DETAIL_QUESTIONNAIRE(32, "打开一个问卷"),

    /*
     * 商户，会员
     */
    NEW_RETAIL(41, "新商户上线"),
    NEW_MEMBER(42, "新会员上线"),
    USER_MEMBER_LEVEL_UP(43, "会员升级"),

    /*
     * 商场
     */
    NEW_MALL(51, "新购物中心上线"),

    /*
     * 订单
     */
    ORDER_CAN_BE_PAID(61, "订单可以支付了"),
    ORDER_SUCCESSFULLY(62, "订单支付成功"),

    /*
     * 秒杀
     */
    NEW_SALE_TODAY(71, "今日秒杀"),
    NEW_SALE_TOMORROW(72, "明日秒杀"),

    /*
     * 活动
     */
    BRAND_INTRODUCTION(81, "品牌故事"),
    NEW_ACTIVITY(82, "活动"),

    /*
     * 摇一摇
     */
    SHAKE_RETAIL(91, "商户的摇一摇"),
    SHAKE_MALL(92, "购物中心的摇一摇");

    /*
     * 公共成员函数。
     */
    // 根据类别代码查找类别对象
    private static Map<Integer, MessageTypeEnum> map = null;

    /**
     * Example: getByCode(62) returns ORDER_SUCCESSFULLY, while 60 or null returns null.
     */
    public static synchronized MessageTypeEnum getByCode(Integer code) {
        if (map == null) {
            map = new HashMap<>();
            for (MessageTypeEnum messageTypeEnum : MessageTypeEnum.values()) {
                map.put(messageTypeEnum.getCode(), messageTypeEnum);
            }
        }
        return map.get(code);
    }

    //成员变量
    private Integer code;
    private String description;

    //构造方法
    private MessageTypeEnum(Integer code, String description) {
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
