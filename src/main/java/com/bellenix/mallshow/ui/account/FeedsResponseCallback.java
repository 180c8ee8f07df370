/*
 * Handles the reply to the profile feed request. On success it hides the loading dialog, takes a
 * fresh user from the reply, converts the paged data into feeds, updates the record and page
 * totals, and passes the feeds to the owner to show. On error it shows the message in a dialog and
 * stops the refresh.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.Pager;
import com.bellenix.wish.domain.Feed;

import java.util.List;

class FeedsResponseCallback implements ResultListener {
	
	final UserProfileFragment owner;

	FeedsResponseCallback(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseObject obj) {
		owner.hideLoadingDialog();
		Object data = obj.getData();
		// The own profile reads the current user and any other profile reads the other user. If
		// that user is missing, the owner's user and header stay as they are.
		if (owner.userState.isOwnProfile()) {
			if (obj.getCurrentUser() != null) {
				owner.user = obj.getCurrentUser().getUser();
				owner.updateHeader();
			}
		} else {
			if (obj.getOtherUser() != null) {
				owner.user = obj.getOtherUser().getUser();
				owner.updateHeader();
			}
		}
		Pager page = JsonUtil.convert(data, Pager.class);
		@SuppressWarnings("unchecked")
		List<Feed> outs = JsonUtil.convert(page.getRows(), new FeedListTypeReference(this));
		owner.totalRecords = page.getRecords();
		// Rounds up: 61 records with pageSize 30 give 2 + 1 = 3 pages, and 60 records give exactly
		// 2.
		owner.totalPages = owner.totalRecords / owner.pageSize + (owner.totalRecords % owner.pageSize == 0 ? 0 : 1);
		owner.showFeeds(outs);
	}

	@Override
	public void onError(String msg) {
		owner.hideLoadingDialog();
		UiHelper.showConfirmDialog(owner.context, null, "提示", msg, null);
		owner.stopRefresh();
	}
}
