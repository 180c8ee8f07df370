/*
 * Handles the response for an activities page request and feeds the parsed rows and page count
 * back into ActivitiesListFragment. Both outcomes hide the loading dialog and clear
 * shouldShowLoading. On error the message is shown and loadMore is called.
 */
package com.bellenix.mallshow.ui.activity;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.Pager;
import com.bellenix.retail.domain.Activity;

import java.util.ArrayList;
import java.util.List;

class ActivityListCallback implements ResultListener{

	final ActivitiesListFragment fragment;
	ActivityListCallback(ActivitiesListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(ResponseObject ro) {
		fragment.hideLoadingDialog();
		fragment.shouldShowLoading = false;
		Pager pager = JsonUtil.convert(ro.getData(), Pager.class);
		List<Activity> activities = (List<Activity>) JsonUtil.convert(pager.getRows(),
				new ActivityListTypeReference(this));
		fragment.pendingIndex = pager.getRecords();
		// Rounds up: 25 records with pageSize 10 give 2 + 1 = 3 pages, 20 records give 2, and 0
		// records give 0.
		fragment.totalPages = fragment.pendingIndex / fragment.pageSize
				+ (fragment.pendingIndex % fragment.pageSize == 0 ? 0 : 1);
		// A null list becomes empty, so setItems always receives a list.
		if(activities == null){
			activities = new ArrayList<Activity>();
		}
		fragment.setItems(activities);

	}

	@Override
	public void onError(String message) {
		fragment.hideLoadingDialog();
		fragment.shouldShowLoading = false;
		UiHelper.showConfirmDialog(fragment.context, null, "提示", message, null);
		fragment.loadMore();
	}
	
}
