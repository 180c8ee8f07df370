/*
 * Shows a list of activities for either a brand or a retail store inside one fragment container.
 * Boolean extras on the intent choose the scope, and the brand or retail object comes from typed
 * params. getTopBarTitle builds the bar title and also sets the scope flags, which onCreate then
 * turns into an ActivitiesListFragment of the matching list type.
 */
package com.bellenix.mallshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Retail;

public class ActivitiesActivity extends BaseActivity {

	String tag = getClass().getSimpleName();
	/**
	 * When both flags are true the brand wins, both in onCreate and in the title.
	 */
	private boolean showBrandActivities;
	private boolean showRetailActivities;
	private Brand brand;
	private Retail retail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities);
		
		ActivitiesListFragment fragment;
		// The two flags are assigned only in getTopBarTitle, so it runs here before they are read.
		// If neither flag is true, no fragment is added.
		getTopBarTitle();
		if(showBrandActivities) {
			fragment  = ActivitiesListFragment.newBrandInstance(brand, ActivitiesListType.ACTIVITIES_LIST_BRAND);
			// The fixed tag lets the fragment be found later by ActivitiesListFragment.TAG, and
			// commitAllowingStateLoss lets the commit run even after state has been saved.
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment,ActivitiesListFragment.TAG)
			.commitAllowingStateLoss();
		}else if(showRetailActivities) {
			fragment = ActivitiesListFragment.newRetailInstance(retail,
					ActivitiesListType.ACTIVITIES_LIST_RETAIL);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment,ActivitiesListFragment.TAG)
			.commitAllowingStateLoss();
		}
		
		
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Each param is read only when present, so a missing one leaves the field null and the
		// fragment is built with a null brand or retail.
		if(hasParam(ExtraKey.BRAND)) {
			this.brand = (Brand) getTypedParam(ExtraKey.BRAND);
		}
		if(hasParam(ExtraKey.RETAIL)) {
			this.retail = (Retail) getTypedParam(ExtraKey.RETAIL);
		}
	}
	@Override
	protected String getTopBarTitle() {
		Intent i = getIntent();
		// A brand name X gives 【X】 活动, while an empty brand name keeps the plain default; the
		// retail name is used without that emptiness check.
		String title = "活动";
		this.showBrandActivities = i.getBooleanExtra("isShowBrandActivities", false);
		this.showRetailActivities = i.getBooleanExtra("isShowRetailActivities", false);
		if(showBrandActivities) {
			String name = i.getStringExtra("brandName");
			if(!TextUtils.isEmpty(name)) {
				title = "【"+name+"】 活动";
			}
		}else if(showRetailActivities) {
			title = "【"+i.getStringExtra("retailName")+"】 活动";
		}
		return title;
	}
	
}
