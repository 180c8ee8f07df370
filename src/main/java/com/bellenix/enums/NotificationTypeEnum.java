/*
 * Maps each notification kind to a numeric code and a Chinese description, and resolves a code
 * back to its constant through a lookup table built on first use. Codes are mostly grouped by tens
 * per subject; for example, coupon codes are 21 to 23 and order codes are 61 and 62.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知类型的枚举
 */
public enum NotificationTypeEnum {
	/*
	 * 普通系统推送
	 */
	NORMAL(11, "普通信息推送"),
	/*
	 * Coupon有关推送
	 */
	//新优惠券推送
	NEW_COUPON(21, "新优惠券推送"),
	//优惠券已经使用推送
	COUPON_USED(22, "优惠券已经使用推送"),
	//优惠券快过期推送
	COUPON_WILL_BE_EXPIRED(23, "优惠券快过期推送"),
	/*
	 * Questionnaire有关推送
	 */
	//新问卷推送
	NEW_QUESTIONNAIRE(31, "新问卷推送"),
	/*
	 * Retail有关推送
	 */
	//新商户推送
	NEW_RETAIL(41, "新商户推送"),
	//新会员上线推送
	NEW_MEMBER(42, "新会员上线推送"),
	//用户会员升级推送
	USER_MEMBER_LEVEL_UP(43, "用户会员升级推送"),
	/*
	 * Mall有关推送
	 */
	//新Mall推送
	NEW_MALL(51, "新Mall推送"),
	/*
	 * Order有关推送
	 */
	//订单变为可支付状态推送
	ORDER_CAN_BE_PAID(61, "订单变为可支付状态"),
	//支付成功获得奖励
	ORDER_SUCCESSFULLY(62, "支付成功获得奖励"),
	/*
	 * Sale有关推送
	 */
	//今日秒杀推送
	NEW_SALE_TODAY(71, "今日秒杀"),
	//明日秒杀推送
	NEW_SALE_TOMORROW(72, "明日秒杀"),
	/*
	 * Brand有关推送
	 */
	//品牌故事推送
	BRAND_INTRODUCTION(81, "品牌故事"),
	/*
	 * Activity有关推送
	 */
	//活动推送
	NEW_ACTIVITY(82, "活动")
	;
	
	/**
	 * Table from code to constant, left null until the first getByCode call fills it.
	 */
	private static Map<Integer, NotificationTypeEnum> map = null; 
	
	NotificationTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}
	
	private Integer code;

	private String description;
	
	
    /**
     * Synchronized so that two first calls cannot build the table at the same time; after that
     * each call is one map lookup. For example, 22 gives COUPON_USED, while an unknown code or
     * null gives null.
     */
    public static synchronized NotificationTypeEnum getByCode(Integer code) {
    	if (map == null) {
    		map = new HashMap<Integer, NotificationTypeEnum>();
    		
    		for (NotificationTypeEnum nte : NotificationTypeEnum.values()) {
    			map.put(nte.getCode(), nte);
    		}
    	}
    	
    	return map.get(code);
    }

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
