/*
 * Holds a static in-memory table of UI texts filled once by the static initializer, plus an
 * optional override map that getString checks after the table. The prefix fields match the start
 * of the grouped keys, so TAB_TITLE_PREFIX + 2 gives "RETALS_TAB_TITLE_2".
 */
package com.bellenix.mallshow.util;

import java.util.HashMap;
import java.util.Map;

public class TextResources {
	private static Map<String, String> strings = new HashMap<String, String>();
	public static String TAB_TITLE_PREFIX = "RETALS_TAB_TITLE_";
	public static String TAB_TIP_INDEX_PREFIX = "TAB_TIP_INDEX_";
	public static String TAB_TIP_DATASOURCE_PREFIX = "TAB_TIP_DATASOURCE_";
	static {

		// Tab titles exist only for indexes 0–3; any other index gives null from getString unless
		// an override supplies it.
		strings.put("RETALS_TAB_TITLE_0", "全部");
		strings.put("RETALS_TAB_TITLE_1", "美食");
		strings.put("RETALS_TAB_TITLE_2", "购物");
		strings.put("RETALS_TAB_TITLE_3", "活动");

		 strings.put("TAB_TIP_INDEX_0", "点击顶端选择商场，下方进入商户主页");
		 strings.put("TAB_TIP_INDEX_1", "唯有爱与美食，不可辜负！");
		 strings.put("TAB_TIP_INDEX_2", "唯有爱与购物，不可辜负！");
		 strings.put("TAB_TIP_INDEX_3", "唯有爱与休闲，不可辜负！");

		strings.put("TAB_TIP_DATASOURCE_2", "谁，都不可辜负！");
		strings.put("TAB_TIP_DATASOURCE_3", "谁，都不可辜负！");
		strings.put("TAB_TIP_DATASOURCE_4", "谁，都不可辜负！");
		strings.put("TAB_TIP_DATASOURCE_5", "请选择使用优惠券的商户");
		strings.put("TAB_TIP_DATASOURCE_6", "点击查看您关注的商户");
		strings.put("TAB_TIP_DATASOURCE_7", "各种品牌优惠券等你摇一摇");
		
		
		// QUESTIONNAIRE_LEFT_NUMEBER is literal text, not a format specifier; getString returns it
		// as written, so a count appears only if that text is replaced afterwards.
		strings.put("QUESTIONNAIRE_TAB_DESC", "今日剩余问卷次数：QUESTIONNAIRE_LEFT_NUMEBER，做问卷，得猫币，摇一摇！");
		
		strings.put("QUESTIONNAIRE_TAB_NOT_LOGIN_DESC", "登录以后可以提交问卷，得猫币，摇一摇！");
		
		strings.put("SHAKE_BUTTON_TITLE", "参加摇一摇活动");
		
		strings.put("SHAKE_TITLE", "摇一摇");
		// Entries with %d or %s are String.format patterns, so the arguments must match in number,
		// type and order; e.g. TO_SHAKE_LABEL_WITH_BELLENIX_POINTS takes two ints.
		strings.put("TO_SHAKE_LABEL", "马上摇一摇，剩余%d次，本次免费");
		strings.put("TO_SHAKE_LABEL_WITH_BELLENIX_POINTS", "马上摇一摇，剩余%d次，每次%d猫币");
		strings.put("TO_SHAKE_LABEL_NONE", "摇一摇机会用完了，明天继续吧");
		strings.put("SHAKE_DESC_LABEL", "摇一摇有机会获得");
		strings.put("CAN_NOT_SHOW_SHAKE", "亲，摇一摇出错咯，请稍后再试");
		strings.put("SHAKE_RULES_TITLE", "摇一摇规则");
		strings.put("USER_SHAKE_TIP", "恭喜您，摇到以下奖品哦");
		strings.put("NO_USER_SHAKE_TIP", "很遗憾，没有摇到奖品哦，请继续努力~");
		
		strings.put("REWARD_DIALOG_TITLE", "恭喜您摇中啦");
		
		strings.put("TO_SHAKE_LABEL_NOT_STARTED", "距离开始：%s");
		strings.put("TO_SHAKE_LABEL_EXPIRED", "摇一摇活动已结束");
		
		strings.put("SHAKE_BELLENIX_POINTS_CONFIRM_CONTENT", "本次摇一摇需要花费%d猫币，确认摇一摇么？");
		strings.put("TO_SHAKE_LABEL_NOT_START_TODAY_TITLE", "摇一摇马上开始：%s");
		strings.put("TO_SHAKE_LABEL_START_WAITING_HOUR_TITLE", "下次摇一摇%d点整，马上继续：%s");
		strings.put("TO_SHAKE_LABEL_EXPIRED_TODAY_TITLE", "今天已经结束，请明天继续：%s");
		
		strings.put("SHAKED_COUPONS_TIP", "已摇到的奖品>>");
		strings.put("SHAKED_COUPONS_DESC_LABEL", "您已经摇到的奖品");
		
		strings.put("BELLENIX_POINTS_NOT_ENOUGH_TIP", "亲，你的猫币不够哦，需要：%d猫币，您现有：%d猫币，快去做问卷得猫币吧！");
		strings.put("SHAKE_BELLENIX_POINTS_TIP", "您有%d猫币，做问卷得猫币，还可做%d份>>");
		
		strings.put("PAY_BUTTON_TITLE", "乐购支付");
		
		strings.put("CONTACT_US_TIP", "欢迎品牌和商场与我们合作，一起为用户提供更优质的服务！\n\n联系我们：company@retail-partner.example\n\n"
						+ "邮件请提供以下信息：公司名称、联系人和联系电话。\n我们会尽快与您取得联系，谢谢！");
		
		strings.put("COUPON_DETAIL_LABEL", "图文");
		
		// Holds four %d placeholders, so formatting it needs four int arguments in order.
		strings.put("LOCAL_MEMBER_DESC_DEFAULT", "一个品牌对应一个会员，在商家消费、回答商家问卷都可以积累会员，会员升级以后将有独享权益。\n\n"
				+ "猫粮：每个品牌的猫粮都是独立的，在该品牌的商家消费和回答问卷以后都可以获得该品牌的猫粮，猫粮积累以后可以升级会员级别。\n\n"
				+ "猫币：系统中的猫币都是统一的，猫币可以用于购买所有商家的优惠券。\n\n"
				+ "本品牌会员规则：\n支付%d元获得%d猫币；\n支付%d元获得%d个猫粮。");
	}
	/**
	 * Initialised at class load, before any call can reach getString; it starts empty.
	 */
	private static Map<String, String> overrides = new HashMap<String, String>();

	// Overrides take precedence over the built-in texts.
	public static String getString(String key) {
		String result = strings.get(key);
		// The null check lets setOverrides(null) turn overrides off; a key missing from both maps
		// yields null.
		if (overrides != null && !overrides.isEmpty()) {
			String override_value = overrides.get(key);
			if (override_value != null)
				result = override_value;
		}
		return result;
	}

	public static void setOverrides(Map<String, String> overrides) {
		// Keeps the caller's map itself, so later changes to that map show up in getString.
		TextResources.overrides = overrides;
	}
}
