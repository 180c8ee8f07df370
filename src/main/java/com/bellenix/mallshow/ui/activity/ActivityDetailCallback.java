/*
 * Handles the activity/detail response for ActivitiesListFragment. Both outcomes hide the loading
 * dialog that loadActivityDetail showed. On success the data is converted to an Activity and its
 * page is opened, and a null conversion opens nothing. On error the message is shown in a confirm
 * dialog.
 */
package com.bellenix.mallshow.ui.activity;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Activity;

class ActivityDetailCallback implements ResultListener {

	final ActivitiesListFragment fragment;
	
	ActivityDetailCallback(ActivitiesListFragment fragment){
		this.fragment= fragment;
	}
	
	
	@Override
	public void onSuccess(ResponseObject ro) {
		fragment.hideLoadingDialog();
		Activity activity = JsonUtil.convert(ro.getData(),
				Activity.class);
		if (activity != null) {
			fragment.openActivityPage(activity);
		}
	}

	@Override
	public void onError(String message) {
		fragment.hideLoadingDialog();
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示",
				message, null);
	}

}
