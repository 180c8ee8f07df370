/*
 * Shows a paged, pull-to-refresh list of activities for either a brand or a retail outlet, chosen
 * by boolean intent extras, and opens a tapped activity in a web view. onActivityCreated reads the
 * mode and the brand or retail. onResume, onRefresh and onLoadMore each call requestActivities,
 * which sends page, pageSize and the owner ids to the onlineActivities endpoint with a listener
 * that holds this fragment. showActivities merges a returned page into the shared activities list,
 * passes it to the adapter and then settles the pull indicators and the footer. The page,
 * totalPages and isReloading fields carry state between these steps, so page must be set before
 * each request is sent.
 */
package com.bellenix.mallshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.BaseListFragment;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.AppSession;
import com.bellenix.mallshow.util.DateFormatter;
import com.bellenix.mallshow.util.ProgressHelper;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Retail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

public class ActivitiesFragment extends BaseListFragment implements
		IXListViewListener {
    private XListView listView;
	private String tag = this.getClass().getSimpleName();
	/**
	 * Current page, counted from 1; onRefresh resets it to 1, and onLoadMore raises it before
	 * requesting.
	 */
	private Integer page = 1;
	Integer pageSize = 10;
	int lastIndex = -1;
	/**
	 * Total page count; while it is -1 or 0, updateFooter shows the empty-list tip.
	 */
	int totalPages = -1;
  private View footerView;
  private TextView noDataTip;
  LayoutInflater inflater;
  /**
   * Set by reloadActivities and cleared by showActivities, so that reloading a later page does not
   * append that page twice.
   */
  private boolean isReloading;
  private ActivityAdapter adapter;
  Brand brand;
  private boolean showBrandActivities;
  private boolean showRetailActivities;
  private Retail retail;
  private List<com.bellenix.retail.domain.Activity> activities = new ArrayList<com.bellenix.retail.domain.Activity>();
  
  /**
   * Needs getView() and the inflater saved in onCreateView, so it can run only from
   * onActivityCreated onward; the footer holds the no-data tip that updateFooter shows or hides.
   */
  private void setupListView() {
      // setup the list view
      listView = (XListView) getView().findViewById(android.R.id.list);
      listView.setAdapter(null);
      listView.setPullRefreshEnable(true);
      listView.setPullLoadEnable(true);
      listView.setXListViewListener(this);
      footerView = inflater.inflate(R.layout.list_view_footer_layout, null);
      noDataTip = (TextView) footerView.findViewById(R.id.no_data_tip_text_view);
      listView.addFooterView(footerView);
  }

  /**
   * The page type starts as brand activity and becomes retail only in retail mode. With a pageId,
   * the URL names that page directly. Without one, it targets page 0 with query parameters; for
   * example, retail mode with retail uid 7 of brand 3 adds pageType, brandId=3 and retailId=7, and
   * the same ids go into the bundle. If neither mode is set, the URL ends at the bare question
   * mark.
   */
  private void openActivityPage(com.bellenix.retail.domain.Activity activity) {
  	PageTypeEnum pte = PageTypeEnum.BRAND_ACTIVITY_PAGE;
  	
		if (showBrandActivities) {
			pte = PageTypeEnum.BRAND_ACTIVITY_PAGE;
		} else if (showRetailActivities) {
			pte = PageTypeEnum.RETAIL_ACTIVITY_PAGE;
		}
		
		Bundle bundle = new Bundle();
		String url = "";
  	if (activity.getPageId() != null) {
			url = "http://m.shop.example/mall/page/" + activity.getPageId();
			bundle.putLong("pageId", activity.getPageId());
		} else {
			url = "http://m.shop.example/mall/page/0?";
			
			if (showBrandActivities) {
				StringBuilder sb = new StringBuilder();
				sb.append("pageType");
				sb.append("=");
				sb.append(pte.getCode());
				
				if (brand != null) {
					sb.append("&");
					sb.append("brandId");
					sb.append("=");
					sb.append(brand.getUid());
					bundle.putLong("brandId", brand.getUid());
					
				}
				url += sb.toString();
			} else if (showRetailActivities) {
				StringBuilder sb = new StringBuilder();
				sb.append("pageType");
				sb.append("=");
				sb.append(pte.getCode());
				
				if (retail != null) {
					sb.append("&");
					sb.append("brandId");
					sb.append("=");
					sb.append(retail.getBrandId());
					bundle.putLong("brandId", retail.getBrandId());
					sb.append("&");
					sb.append("retailId");
					sb.append("=");
					sb.append(retail.getUid());
					bundle.putLong("retailId", retail.getUid());
				}
				url += sb.toString();
			}
			
		}
  	
			// The title is added in every case, after the ids for the chosen mode.
			bundle.putString("title", activity.getName());
  	
  	startWebView(url, pte, bundle);
  }
  
  /**
   * Adds the URL and the page type to the given bundle, so the keys already in it travel with them
   * to WebViewActivity.
   */
  private void startWebView(String url, PageTypeEnum pte, Bundle bundle) {
		// 利用Intent来启动另一个Activity
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebViewActivity.class);
		bundle.putString("url", url);
		bundle.putSerializable("PAGE_TYPE", pte);
		intent.putExtras(bundle);
		startActivity(intent);
	}

  /**
   * Page 1 replaces the list, and a later page is appended only when it is not a reload. For
   * example, after pages 1 and 2 give 20 items, onResume reloads with page still 2, and the list
   * stays at 20 items instead of 30. The footer is updated last.
   */
  private void showActivities(List<com.bellenix.retail.domain.Activity> newActivities) {
  	if (page == 1) {
  		activities.clear();
  		activities.addAll(newActivities);
		} else {
			if (!isReloading) {
				activities.addAll(newActivities);
			}
		}
  	
  	isReloading = false;
  	adapter.setActivities(activities);
  	
  	finishRefresh();
  	updateFooter(newActivities);
  }
  
  /**
   * Used by onResume to fetch the current page again without duplicating it.
   */
  private void reloadActivities(boolean showProgressDialog) {
  	isReloading = true;
  	requestActivities(showProgressDialog);
  }
  
  /**
   * Stops both the pull-down refresh indicator and the load-more indicator, and stamps the refresh
   * time as HH:mm:ss.
   */
  final void finishRefresh() {
  	listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateFormatter.format(new Date(System
				.currentTimeMillis()), "HH:mm:ss"));
		
  }

	/**
	 * When the current page is the last one or beyond it, load-more is turned off and the footer
	 * shows a tip. With totalPages 3 and page 3, the tip says there are no more activities;
	 * totalPages -1 or 0 gives the no-activities tip. Otherwise load-more is turned back on and
	 * the footer is hidden.
	 */
	private void updateFooter(List<com.bellenix.retail.domain.Activity> newActivities) {
		if (totalPages <= page) {
			String noActivitiesTip;
			if (totalPages > 0) {
				noActivitiesTip = getString(R.string.NO_MORE_ACTIVITIES_TIP);
			} else {
				noActivitiesTip = getString(R.string.NO_ACTIVITIES_TIP);
			}
			
			listView.setPullLoadEnable(false);
      footerView.setVisibility(View.VISIBLE);
      noDataTip.setText(noActivitiesTip);
		} else {
			listView.setPullLoadEnable(true);
      footerView.setVisibility(View.GONE);
		}
	}
  
  /**
   * Brand mode sends brandId; retail mode sends the retail's brandId and retailId. Each mode
   * leaves its ids out when its owner is null.
   */
  private void requestActivities(boolean showProgressDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("pageSize", pageSize);
		
		if (showBrandActivities) {
			if (brand != null) {
				params.put("brandId", brand.getUid());
			}
		} else if (showRetailActivities) {
			if (retail != null) {
				params.put("brandId", retail.getBrandId());
				params.put("retailId", retail.getUid());
			}
		}

		// The progress dialog appears only when the caller asks for it and none is already
		// showing.
		if (showProgressDialog && !ProgressHelper.isShowing) {
			ProgressHelper.show(hostActivity);
		}
		
		ApiClient.request(hostActivity, false, "onlineActivities", true, params, new ActivitiesResponseListener(this));
  }

  /*********************************************************************************/
  /*          the Fragment and XListviewlistener's methods - START                      */
  /*********************************************************************************/
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupListView adds the footer before the adapter is attached here.
		setupListView();
		adapter = new ActivityAdapter(this);
		setListAdapter(adapter);
		
		// Brand mode takes priority if both flags are set. In retail mode, a missing retail extra
		// falls back to the session's current retail, and brand is taken from that retail.
		Intent intent = getActivity().getIntent();
		showBrandActivities = intent.getBooleanExtra("isShowBrandActivities", false);
		showRetailActivities = intent.getBooleanExtra("isShowRetailActivities", false);
		
		if (showBrandActivities) {
			brand = (Brand) intent.getSerializableExtra("brand");
		} else if (showRetailActivities) {
			retail = (Retail) intent.getSerializableExtra("retail");
			if (retail == null) {
				retail = AppSession.getInstance().getCurrentRetail();
			}
			if (retail != null) {
				brand = retail.getBrand();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_activities, container, false);
	}

	@Override
	public void onLoadMore() {
		page++;
		requestActivities(false);
		
	}

	@Override
	public void onRefresh() {
		page = 1;
    // Scrolls back to the top, since page 1 will replace the list.
    listView.setSelection(0);
		requestActivities(false);
		
	}
	
  @Override
  public void onResume() {
  	super.onResume();
  	// Runs on every resume and fetches the current page again with a progress dialog.
  	reloadActivities(true);
  }
  /*********************************************************************************/
  /*          the Fragment and XListviewlistener's methods - END                   */
  /*********************************************************************************/
}
