package com.bellenix.mallshow.ui.activity;

/**
 * loadData picks the endpoint by this value. ALL and CITY have no branch of their own.
 */
public enum  ActivitiesListType {
	/** 所有活动 */
	ACTIVITIES_LIST_ALL, 
	
	/** 同城活动 */
	ACTIVITIES_LIST_CITY,
	
	/** 商场活动 */
	ACTIVITIES_LIST_MALL,
	/** 品牌活动 */
	ACTIVITIES_LIST_BRAND, 
	/** 店铺活动 */
	ACTIVITIES_LIST_RETAIL;
}
