/*
 * Shows a paged, pull-to-refresh list of activities scoped to a mall, a brand or a retail store,
 * chosen by an ActivitiesListType argument. The factory methods pack the scope object and the type
 * into arguments, and onCreate unpacks them and builds the adapter. onActivityCreated then
 * attaches the adapter, starts the first load and handles any launching intent. loadData picks the
 * endpoint and params from the type, and ActivityListCallback feeds the results back through the
 * shared page fields. A selected item, or a new-activity push notification, opens a web page
 * through WebViewActivity, in some cases after fetching the activity's detail through
 * ActivityDetailCallback.
 */
package com.bellenix.mallshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.interfaces.PullViewInSideInterface;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.base.PullMode;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.widgets.ScrollableContainer;
import com.bellenix.retail.domain.Activity;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Retail;

import java.util.HashMap;
import java.util.Map;

public class ActivitiesListFragment extends PullListFragment<Activity> implements NotificationHandleInterface,PullViewInSideInterface,ScrollableContainer {

	private static final String LOG_TAG = ActivitiesListFragment.class.getSimpleName();
	private ActivityListAdapter adapter;

	private Mall mall;
	private Retail retail;
	private Brand brand;
	/**
	 * This is the only factory that passes a pull mode and a mall; it passes no brand or retail,
	 * so with ACTIVITIES_LIST_MALL the list is fetched by mallId.
	 */
	public static ActivitiesListFragment newInstanceWithPullMode(PullMode pullMode,Mall mall,ActivitiesListType type){
		ActivitiesListFragment fragment = new ActivitiesListFragment();
		Bundle args = new Bundle();
		args.putSerializable(ExtraKey.PULL_MODE.getKey(), pullMode);
		args.putSerializable(ExtraKey.MALL.getKey(), mall);
		args.putSerializable(ExtraKey.ACTIVITIES_LIST_TYPE.getKey(), type);
		fragment.setArguments(args);
		return fragment;
	}
	public static ActivitiesListFragment newBrandInstance(Brand brand,ActivitiesListType type) {
		ActivitiesListFragment fragment = new ActivitiesListFragment();
		Bundle args = new Bundle();
		args.putSerializable(ExtraKey.BRAND.getKey(), brand);
		args.putSerializable(ExtraKey.ACTIVITIES_LIST_TYPE.getKey(), type);
		fragment.setArguments(args);
		return fragment;
	}
	public static ActivitiesListFragment newRetailInstance(Retail retail,ActivitiesListType type) {
		ActivitiesListFragment fragment = new ActivitiesListFragment();
		Bundle args = new Bundle();
		args.putSerializable(ExtraKey.RETAIL.getKey(), retail);
		args.putSerializable(ExtraKey.ACTIVITIES_LIST_TYPE.getKey(), type);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Stays null when no type argument was given; loadData then falls back to mall/activities with
	 * only paging params, and openActivityPage uses BRAND_ACTIVITY_PAGE.
	 */
	protected ActivitiesListType listType;
	/**
	 * When true, the next loadData shows a loading dialog; ActivityListCallback sets it back to
	 * false on both success and error.
	 */
	boolean shouldShowLoading = false;

	@Override
	public void onItemSelected(Activity item) {
		if (item != null) {
			openActivityPage(item);
		}
	}
	void openActivityPage(Activity item) {
		// Mall, all, city and null list types keep this brand default; only the retail branch
		// changes it.
		PageTypeEnum pageType = PageTypeEnum.BRAND_ACTIVITY_PAGE;
		if (listType == ActivitiesListType.ACTIVITIES_LIST_BRAND) {
			pageType = PageTypeEnum.BRAND_ACTIVITY_PAGE;
		} else if (listType == ActivitiesListType.ACTIVITIES_LIST_RETAIL) {
			pageType = PageTypeEnum.RETAIL_ACTIVITY_PAGE;
		}

		String pageUrl = null;
		Bundle bundle = new Bundle();
		
		// A page id is appended to the page path, so id 42 makes the URL end in /42 and no
		// pageType query is sent.
		if(item.getPageId() != null){
			pageUrl = "http://m.shopping.example/site/page/" + item.getPageId();
			bundle.putLong("pageId", item.getPageId());
		}else{
			//无pageId时按列表类型拼接默认页面参数
			pageUrl = "http://m.shopping.example/site/page/0?";
			// For example, brand uid 7 gives the query pageType=<code>&brandId=7, and retail
			// brandId 3 with uid 9 gives pageType=<code>&brandId=3&retailId=9. Other list types
			// keep an empty query after 0?.
			if (listType == ActivitiesListType.ACTIVITIES_LIST_BRAND) {
				StringBuilder builder = new StringBuilder();
				builder.append("pageType").append("=")
						.append(pageType.getCode());
				if (brand != null) {
					builder.append("&").append("brandId").append("=")
							.append(brand.getUid());
					bundle.putLong("brandId", brand.getUid());
				}
				pageUrl = "http://m.shopping.example/site/page/0?" + builder.toString();
	
			} else if (listType == ActivitiesListType.ACTIVITIES_LIST_RETAIL) {
				StringBuilder builder = new StringBuilder();
				builder.append("pageType").append("=")
						.append(pageType.getCode());
				if (retail != null) {
					builder.append("&").append("brandId").append("=")
							.append(retail.getBrandId());
					bundle.putLong("brandId", retail.getBrandId());
					builder.append("&").append("retailId").append("=")
							.append(retail.getUid());
					bundle.putLong("retailId", retail.getUid());
				}
				pageUrl = "http://m.shopping.example/site/page/0?" + builder.toString();
			} 
			
		}
		// The item name travels as the page title, together with whichever ids were put above.
		bundle.putString("title", item.getName());

		WebViewActivity.start(getBaseActivity(), pageUrl, pageType,  bundle);
	
	}
	
	/**
	 * The loading dialog shown here is hidden by ActivityDetailCallback on either outcome, and
	 * that callback opens the page only if the response converts to an Activity.
	 */
	public void loadActivityDetail(Long activityId,Bundle bundle) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("activityId", activityId);
		showLoadingDialog();
		ApiClient.requestAsync(getActivity(), false, "activity/detail",
				true, params, new ActivityDetailCallback(this));
	
	}

	@Override
	protected void loadData(boolean isRefresh) {
		// This is the default for the all and city types and for a null type, which send only page
		// and pageSize.
		String url = "mall/activities";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("pageSize", pageSize);
		//通过不同的listType请求不同的参数...
		if (listType == ActivitiesListType.ACTIVITIES_LIST_BRAND) {
			url = "onlineActivities";
			// A null brand or retail still sends the request, just without its id params.
			if (brand != null) {
				params.put("brandId", brand.getUid());
			}
		} else if (listType == ActivitiesListType.ACTIVITIES_LIST_RETAIL) {
			url = "onlineActivities";
			if (retail != null) {
				params.put("brandId", retail.getBrandId());
				params.put("retailId", retail.getUid());
			}
		} else if(listType == ActivitiesListType.ACTIVITIES_LIST_MALL){
			url = "mall/activities";
			if (mall != null) {
				params.put("mallId", mall.getUid());
			}
		}
		
		if (shouldShowLoading) {
			this.showLoadingDialog();
		}

		// ActivityListCallback receives the response, derives totalPages from the record count and
		// hands the rows to setItems.
		ApiClient.requestAsync(context, false, url, true, params,
				new ActivityListCallback(this));
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.NO_ACTIVITIES_TIP);
	}

	@Override
	protected String getNoMoreText() {
		return getString(R.string.NO_MORE_ACTIVITIES_TIP);
	}

	@Override
	protected int getDividerHeight() {
		return 12;
	}

	@Override
	public void setShouldShowLoading(boolean shouldShowLoading) {
		this.shouldShowLoading = shouldShowLoading;
	}

	@Override
	public View getScrollableView() {

		return getListView();
	}

	
	@Override
	public void handleIntent(Intent intent) {
		// Clearing from_notification right away means that later calls with the same intent, such
		// as onActivityCreated running again, do not reopen the page.
		if (intent != null
				&& intent.getBooleanExtra("from_notification", false)) {
			intent.putExtra("from_notification", false);
			PushNotification pn = (PushNotification) intent
					.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey());
			if (pn != null) {
				Map<String, Object> customs = pn.getCustomFields();
				PushNotificationCustomFields fields = new PushNotificationCustomFields(
						customs);
				final Long activityId = fields.getActivityId();
				final Long pageId = fields.getPageId();
				MessageTypeEnum type = MessageTypeEnum.getByCode(pn.getType());
				if (type == MessageTypeEnum.NEW_ACTIVITY) {
					 //默认尝试打开 pageId
					if(pageId != null && pageId > 0){
						String pageUrl = "http://m.shopping.example/site/page/" + fields.getPageId();
						Bundle bundle = new Bundle();
						bundle.putLong("pageId", pageId);
						// The intent extras are copied after pageId, so any intent extra with the
						// same key overrides it.
						bundle.putAll(intent.getExtras());
						WebViewActivity.start(getBaseActivity(), pageUrl,null,bundle);
					}else if (activityId != null && activityId > 0) {
						// 如果当前页面有activityId, 则 根据 activityId直接打开活动页面 
						loadActivityDetail(activityId,null);
					}
				}

			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created in onCreate, so it exists here; data is loaded only while the
		// adapter is empty, so an adapter that already holds rows is not refetched.
		setAdapter(adapter);
		if (adapter.isEmpty()) {
			loadData(true);
		}
		handleIntent(getActivity().getIntent());
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ActivityListAdapter(context);
		// Each argument is read only when present, leaving the field null otherwise.
		if(hasParam(ExtraKey.MALL)) {
			this.mall = (Mall) getTypedParam(ExtraKey.MALL);
		}
		if(hasParam(ExtraKey.BRAND)) {
			this.brand = (Brand) getTypedParam(ExtraKey.BRAND);
		}
		if(hasParam(ExtraKey.RETAIL)) {
			this.retail = (Retail) getTypedParam(ExtraKey.RETAIL);
		}
		if(hasParam(ExtraKey.ACTIVITIES_LIST_TYPE)) {
			this.listType = (ActivitiesListType) getTypedParam(ExtraKey.ACTIVITIES_LIST_TYPE);
		}
	}
	@Override
	public void onPullDownOutSide() {
		// Lets a container outside the list start the same refresh as pulling the list itself.
		this.onPullDownToRefresh(getPullToRefreshListView());
	
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The scope objects and the list type are saved under the same keys used for the
		// arguments.
		outState.putSerializable(ExtraKey.MALL.getKey(), mall);
		outState.putSerializable(ExtraKey.RETAIL.getKey(), retail);
		outState.putSerializable(ExtraKey.BRAND.getKey(), brand);
		outState.putSerializable(ExtraKey.ACTIVITIES_LIST_TYPE.getKey(), listType);
		super.onSaveInstanceState(outState);
	}
}
