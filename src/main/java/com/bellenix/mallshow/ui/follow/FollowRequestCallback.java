/*
 * Result handler for a follow or unfollow request. On success it flips the row state locally and
 * broadcasts the change; on error it only shows a message dialog.
 */
package com.bellenix.mallshow.ui.follow;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.FollowStateChangedEvent;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class FollowRequestCallback implements ResultListener {
	final FollowListFragment fragment;
	final FollowToggle   toggle;

	FollowRequestCallback(FollowListFragment fragment, FollowToggle toggle) {
		this.fragment = fragment;
		this.toggle = toggle;
	}

	@Override
	public void onSuccess(ResponseObject result) {
		fragment.hideLoadingDialog();
		// Updates the row without refetching the list.
		toggle.toggleFollowing();
		// Tells other bus subscribers that follow state changed.
		EventBusHolder.getBus().post(new FollowStateChangedEvent());
	}

	@Override
	public void onError(String errorMessage) {
		fragment.hideLoadingDialog();
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
	}

}
