/*
 * Handles the points history response for PointsHistory2Fragment. On success it unwraps the row
 * list and the total record count, works out the page count, and hands the items to the fragment.
 * On error it hides loading, shows the message and still calls loadMore.
 */
package com.bellenix.mallshow.ui.membership;

import com.bellenix.domain.ResponseObject;
import com.bellenix.model.UserPointHistorysWrapper;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.UserPointHistory;

import java.util.ArrayList;
import java.util.List;

class PointsHistoryCallback implements ResultListener {

	final PointsHistory2Fragment fragment;

	PointsHistoryCallback(PointsHistory2Fragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseObject responseObject) {
		UserPointHistorysWrapper wrapper = JsonUtil.convert(responseObject.getData(),
				UserPointHistorysWrapper.class);

		List<UserPointHistory> nameList = (List<UserPointHistory>) JsonUtil.convert(wrapper.getRows(),
				new PointsHistoryTypeRef(this));

		this.fragment.pendingIndex = wrapper.getRecords();
		// Ceiling division: 45 records with pageSize 10 gives 4 + 1 = 5 pages, and 40 records
		// gives 4; pageSize must be non-zero.
		this.fragment.totalPages = this.fragment.pendingIndex / this.fragment.pageSize
				+ (this.fragment.pendingIndex % this.fragment.pageSize == 0 ? 0 : 1);
		// A null list becomes empty, so setItems always receives a list.
		if (nameList == null) {
			nameList = new ArrayList<UserPointHistory>();
		}
		this.fragment.setItems(nameList);
		UiHelper.dismissLoading();
	}

	@Override
	public void onError(String message) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(this.fragment.context, null, "提示", message, null);
		fragment.loadMore();
	}
}
