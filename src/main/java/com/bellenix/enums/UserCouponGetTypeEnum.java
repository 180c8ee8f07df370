/*
 * Lists the channels through which a user gets a coupon, each with a numeric code and a short
 * label, and looks a constant up by its code through a table built on first use.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户得到优惠券的不同渠道
 */
public enum UserCouponGetTypeEnum {
	//用社区积分购买的优惠券形式得到
	BELLENIX_POINTS_BUY(1, "normal"),
	//填写问卷奖励的优惠券
	QUESTIONNAIRE(2, "questionnaire"),
	//消费奖励的优惠券
	PAY(9, "pay");

	private static Map<Integer, UserCouponGetTypeEnum> map = null; 
	
	UserCouponGetTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}
	
	private Integer code;

	private String description;
	
	
    /**
     * Builds the table on the first call, holding the class lock; code 9 returns PAY, and 3 or
     * null returns null.
     */
    public static synchronized UserCouponGetTypeEnum getByCode(Integer code) {
    	if (map == null) {
    		map = new HashMap<Integer, UserCouponGetTypeEnum>();
    		
    		for (UserCouponGetTypeEnum nte : UserCouponGetTypeEnum.values()) {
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
