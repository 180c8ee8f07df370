/*
 * Keys for passing typed values between screens, each paired with the class its value must have.
 * getKey supplies the string key and isInstance checks that a value matches the expected type.
 */
package com.bellenix.mallshow.ui.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.City;
import com.bellenix.domain.Shake;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.ui.activity.ActivitiesListType;
import com.bellenix.mallshow.ui.coupons.CouponsListType;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType;
import com.bellenix.mallshow.ui.questionnaires.SearchScope;
import com.bellenix.mallshow.ui.questionnaires.ListMode;
import com.bellenix.mallshow.ui.retails.RetailsPageType;
import com.bellenix.mallshow.ui.retails.RetailsListType;
import com.bellenix.mallshow.ui.retails.RetailSearchScope;
import com.bellenix.mallshow.ui.wish.WishType;
import com.bellenix.retail.domain.Activity;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserQuestionnaire;
import com.bellenix.user.domain.UserShakeLimit;
import com.bellenix.wish.domain.Feed;
import com.bellenix.wish.domain.GroupFeed;

public enum ExtraKey {
	USER(User.class),
	CITY(City.class),
	MALL(Mall.class),
	BRAND(Brand.class),
	RETAIL(Retail.class),
	COUPON(Coupon.class),
	USER_COUPON(UserCoupon.class),
	QUESTIONNAIRE(Questionnaire.class),
	USER_QUESTIONNAIRE(UserQuestionnaire.class),
	ACTIVITY(Activity.class),
	SHAKE(Shake.class),
	USER_SHAKE_LIMIT(UserShakeLimit.class),
	FEED(Feed.class),
	GROUP_FEED(GroupFeed.class),
	PUSH_NOTIFICATION(PushNotification.class),
	MODE(PullToRefreshBase.Mode.class),
	PULL_MODE(PullMode.class),
	RETAILS_LIST_TYPE(RetailsListType.class),
	RETAILS_ACTIVITY_TYPE(RetailsPageType.class),
	RETAIL_SEARCH_ACTIVITY_TYPE(RetailSearchScope.class),
	QUESTIONNAIRES_LIST_TYPE(QuestionnaireListType.class),
	QUESTIONNAIRES_ACTIVITY_TYPE(ListMode.class),
	QUESTIONNAIRES_SEARCH_ACTIVITY_TYPE(SearchScope.class),
	COUPONS_LIST_TYPE(CouponsListType.class),
	ACTIVITIES_LIST_TYPE(ActivitiesListType.class),
	WISH_TYPE(WishType.class),
	PAGE_TYPE_ENUM(PageTypeEnum.class),
	/**
	 * Only this constant gives its key explicitly, "totalWishCount". The others take the simple
	 * name of their class.
	 */
	TOTAL_WISH_COUNT("totalWishCount", Integer.class),
	;

	private String key;
	private Class type;

	private ExtraKey(Class type) {
		// The key is the simple class name, so USER becomes "User" and MODE becomes "Mode". The
		// keys listed here are all distinct.
		this( type.getSimpleName(), type);
	}


	private ExtraKey(String key, Class type) {
		this.key = key;
		this.type = type;
	}

	public String getKey() {
		return key;
	}
	
	/**
	 * Class.isInstance returns false for null, so a missing value never matches.
	 */
	public boolean isInstance(Object obj) {
		return type.isInstance(obj);
	}

}
