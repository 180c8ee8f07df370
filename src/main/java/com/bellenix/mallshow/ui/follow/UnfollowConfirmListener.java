/*
 * Holds the unfollow request from toggleFollow until the user answers the confirm dialog.
 */
package com.bellenix.mallshow.ui.follow;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.user.domain.User;

class UnfollowConfirmListener implements DialogCallback {
	final FollowListFragment fragment;
	final boolean		following;
	final User	  user;
	final FollowToggle toggle;

	UnfollowConfirmListener(FollowListFragment fragment, boolean following,
			User user, FollowToggle toggle) {
		this.fragment = fragment;
		this.following = following;
		this.user = user;
		this.toggle = toggle;
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		// Confirmed: sends the request the click asked for.
		fragment.sendFollowRequest(following, user, toggle);
	}

	/**
	 * Cancel sends nothing, so the follow state stays as it was.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}

}
