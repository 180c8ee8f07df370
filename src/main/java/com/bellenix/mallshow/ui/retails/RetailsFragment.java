/*
 * Shows a paged list of retails whose request and header tip depend on which mode flag is set in
 * the shared UserSession (member, coupon, search, or the default tab). c(Bundle) builds the list,
 * header, footer and adapter and sets needsRefresh; n() then loads once the session is ready, and
 * it also opens a retail from a pending push notification. K(), L() and refreshList() set page and
 * call loadRetails, whose callback is expected to hand results to showRetails. showRetails keeps
 * the local list and the session's retail list in step, and p() clears every mode flag.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.enums.NotificationType;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.core.ApiClient;
import com.bellenix.mallshow.core.DialogUtil;
import com.bellenix.mallshow.core.UserSession;
import com.bellenix.mallshow.ui.BaseFragment;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.Retail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * Fragment showing a paged list of retails.
 */
public class RetailsFragment extends BaseFragment implements me.maxwin.view.c {
	XListView listView;
	RetailAdapter adapter;
    LayoutInflater inflater;
    String tag = this.getClass().getSimpleName();
	/**
	 * Same list instance given to RetailAdapter in c(Bundle); showRetails mutates it in place and
	 * passes it to the adapter again.
	 */
	List<Retail> retails = new ArrayList<Retail>();
	/**
	 * One-based page number sent with every request; page 1 makes showRetails replace, not append.
	 */
	Integer page = 1;
	Integer pageSize = 10;
	/**
	 * Set at the end of c(Bundle) so the next n() call loads once, then cleared there.
	 */
	private boolean needsRefresh = false;
	int totalCount = -1;
	int totalPages = -1;
	TextView tipsText;
	View footerView;
	TextView noDataText;
	
	
    public RetailsFragment() {
    }

	void onload() {
		listView.b();
		listView.c();
		// Passes the current time formatted as HH:mm:ss, for example "14:05:09".
		listView.a(android.support.v4.app.f.a(new Date(System.currentTimeMillis()), "HH:mm:ss"));
	}

	void openRetailDetail(Retail retail) {
		// The chosen retail travels through the session rather than as an intent extra.
		UserSession.getInstance().setCurrentRetail(retail);
		UserSession.getInstance().setRetailDetailFlag(false);
		Intent intent = new Intent();
		intent.setClass(context, RetailDetailActivity.class);
		Log.d(tag, "Starting RetailDetailActivity");
		Log.d(tag, "" + System.currentTimeMillis());
		a(intent, 1001);
	}

	void showRetails(List<Retail> list) {
		// the first page replaces what was loaded before
		if (page == 1) {
			// Both lists are cleared together so the session copy matches what the adapter shows.
			retails.clear();
			UserSession.getInstance().getRetails().clear();
		}
		retails.addAll(list);
		UserSession.getInstance().getRetails().addAll(list);
		Map<Integer, String> tabTips = UserSession.getInstance().getTabTips();
		Map<Integer, String> modeTips = UserSession.getInstance().getModeTips();
		// Mode checks run in a fixed order, so if several flags are set, member wins over coupon,
		// and coupon wins over search; modeTips uses keys 2, 3 and 4 for these modes.
		if (UserSession.getInstance().isMemberRetailsMode()) {
			tipsText.setText(modeTips.get(2));
		} else if (UserSession.getInstance().isCouponRetailsMode()) {
			tipsText.setText(modeTips.get(3));
		} else if (UserSession.getInstance().isSearchRetailsMode()) {
			tipsText.setText(modeTips.get(4));
		} else {
			int currentIndex = UserSession.getInstance().getTabIndex();
			tipsText.setText(tabTips.get(currentIndex));
		}
		adapter.setRetails(retails);
		onload();
		// Last page reached: with totalPages 3 and page 3 the footer reads the no-more tip, while
		// totalPages 0 or -1 gives the no-product tip. With totalPages 5 and page 2, the else
		// branch runs instead.
		if (totalPages <= page) {
			String tip = totalPages > 0 ? a(R.string.NO_MORE_PRODUCT_TIP) : a(R.string.NO_PRODUCT_TIP);
			listView.b(false);
			footerView.setVisibility(View.VISIBLE);
			noDataText.setText(tip);
		} else if (!listView.a()) {
			// Only re-enabled when listView.a() reports false, so an already enabled state is left
			// alone.
			listView.b(true);
			footerView.setVisibility(View.GONE);
		}
	}
    
    private void loadRetail(Long retailId) {
    	final HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("retailId", retailId);
    	// Avoids stacking a second dialog when one is already on screen.
    	if(!DialogUtil.showing){
    		DialogUtil.show(context);
    	}
		ApiClient.request(context, false, "retail", true, params, new RetailDetailCallback(RetailsFragment.this));
		
    }    
    
	/**
	 * Chooses the endpoint and parameters from the session mode; page and pageSize are added in
	 * every mode.
	 */
	private void loadRetails(boolean showDialog) {
		
		Mall sm = UserSession.getInstance().getCurrentMall();
		String api = "onlineRetails/2";		
		final HashMap<String, Object> params = new HashMap<String, Object>();
		if (UserSession.getInstance().isMemberRetailsMode()) {
			api = "memberRetails";
			
			Member m = UserSession.getInstance().getMember();
			// Without a member, memberRetails is requested with paging parameters only.
			if(m != null){
				params.put("memberId", m.getUid());
				params.put("brandId", m.getBrandId());
				params.put("cityId", UserSession.getInstance().getCurrentCity().getUid());
			}
		} else if (UserSession.getInstance().isCouponRetailsMode()) {
			api = "coupon/canBeUsedOnlineRetails";
			Intent i = b().getIntent();
			
			// Missing extras read as -1, and that value is still sent, because the boxed results
			// are never null.
			Long couponId = i.getLongExtra("couponId", -1L);
			Long brandId = i.getLongExtra("brandId", -1L);
			if(couponId != null){
				params.put("couponId", couponId.longValue());
			}
			if(brandId  != null){
				params.put("brandId", brandId.longValue());
			}
			params.put("cityId", UserSession.getInstance().getCurrentCity().getUid());
		} else if (UserSession.getInstance().isSearchRetailsMode()) {
			api = "searchRetails";
			Intent i = b().getIntent();
			
			String area = i.getStringExtra("area");
			String queryString = i.getStringExtra("queryString");
			if(queryString !=null){
				params.put("queryString", queryString);
			}			
			// "mall" scopes to the current mall and "city" to the current city; "all", any other
			// value or no extra adds no scope.
			if(area!=null && area.equalsIgnoreCase("mall")){
				params.put("mallId", UserSession.getInstance().getCurrentMall().getUid());	
			}else if(area!=null && area.equalsIgnoreCase("city")){
				params.put("cityId", UserSession.getInstance().getCurrentCity().getUid());	
			}else if(area!=null && area.equalsIgnoreCase("all")){
				
			}
			
		}else{
			// A negative mall uid is treated as no mall and left out of the request.
			if (sm != null && sm.getUid() >= 0) {
				params.put("mallId", sm.getUid());
			}
			params.put("tabIndex", UserSession.getInstance().getTabIndex());			
		}
		params.put("page", page);
		params.put("pageSize", pageSize);
		ApiClient.request(context, false, api, true, params, new RetailListCallback(RetailsFragment.this));
	}

	@Override
	public void K() {
		// Restarts at the first page, so showRetails will replace the list.
		page = 1;
		loadRetails(false);
	}

	@Override
	public void L() {
		// Increments before loading, so the request asks for the next page and showRetails appends
		// it.
		page++;
		loadRetails(false);		
	}
    
    /**
     * Reloads the first page of retails.
     */
    public void refreshList() {
    	Log.d(tag, "refresh");
		page = 1;	
		// Scrolls to the top before the reload replaces the contents.
		listView.setSelection(0);		
		loadRetails(false);
    }

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {		
		this.inflater = inflater;		
		return inflater.inflate(R.layout.fragment_retails, container, false);
	}
	
    @Override
    public void a(boolean isTop) {
    }
    
    @Override
    public void b(Bundle savedInstanceState) {
    	super.b(savedInstanceState);
    }

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		Log.i(tag, "onActivityCreated");		
		
    	
    	listView = (XListView) l().findViewById(android.R.id.list);
    	listView.setAdapter(null);
		listView.c(false);
		listView.a(true);
		listView.b(true);
	    listView.a(this);
	    
	    //Header
	    View headerView = inflater.inflate(R.layout.list_view_header_retail_layout, null);
	    tipsText = (TextView) headerView.findViewById(R.id.retails_overview_header_text_tips);
	    // Falls back to a fixed string when no tab tips are loaded yet; showRetails replaces this
	    // text after each load.
	    if(UserSession.getInstance().getTabTips()!=null && !UserSession.getInstance().getTabTips().isEmpty()){
	    	int currentIndex = UserSession.getInstance().getTabIndex();
	        tipsText.setText(UserSession.getInstance().getTabTips().get(currentIndex));
	    }else{
	    	tipsText.setText(R.string.bellenix_tip_text_all);
	    }

    	listView.addHeaderView(headerView);    

    	//Footer
    	footerView = inflater.inflate(R.layout.list_view_footer_layout, null);
		noDataText = (TextView) footerView.findViewById(R.id.no_data_tip_text_view);
		// Hidden until showRetails finds the last page.
		footerView.setVisibility(View.GONE);
    	listView.addFooterView(footerView);   	
    	
        adapter = new RetailAdapter(this, retails);
		a(adapter);	
        
        needsRefresh = true;
        
	}

	@Override
	public void n() {
		super.n();
		Log.e(tag, "onResume");
		// Loads only when the session is initialized, a mall is chosen and needsRefresh is set;
		// the flag is cleared below even if no load happened.
		if(UserSession.getInstance().isInitialized() && UserSession.getInstance().getCurrentMall()!= null){
			if (needsRefresh) {
				Log.d(tag, "refresh");
				loadRetails(false);
			}		
		}
		needsRefresh = false;
		if(UserSession.getInstance().hasPendingNotification()){
			NotificationType nt = NotificationType.fromValue(UserSession.getInstance().getNotificationType());
			// Only these five notification types lead to a retail; any other type just clears the
			// pending flag.
			if(nt == NotificationType.NEW_RETAIL
					|| nt == NotificationType.NEW_MEMBER
					|| nt == NotificationType.USER_MEMBER_LEVEL_UP
					|| nt == NotificationType.NEW_COUPON
					|| nt == NotificationType.NEW_QUESTIONNAIRE
					){
				PushNotificationCustomFields pncf = UserSession.getInstance().getNotificationCustomFields();
				if(pncf != null){
				    Integer retailId = pncf.getRetailId();
					if(retailId != null){
						// On this path the pending flag stays set here, and RetailDetailCallback
						// receives the result.
						loadRetail(retailId.longValue());							
					}else{
						Log.d(tag, "Notification param error!");
						UserSession.getInstance().setHasPendingNotification(false);
					}
				}else{
					Log.d(tag, "Notification param error!");
					UserSession.getInstance().setHasPendingNotification(false);
				}
			}else{
				Log.d(tag, "NotificationType error!");
				UserSession.getInstance().setHasPendingNotification(false);
			}
		}
	}

	@Override
	public void p() {
		super.p();
		// Resets every mode so the next load falls back to the tab-based request.
		UserSession.getInstance().setSearchRetailsMode(false);	
		UserSession.getInstance().setMemberRetailsMode(false);
		UserSession.getInstance().setCouponRetailsMode(false);
	}	
	
}
