/*
 * Dialog callback that unfollows the owner's shown user when the user confirms. Cancelling does
 * nothing.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;
import com.bellenix.mallshow.util.DialogCallback;

class FollowConfirmListener implements DialogCallback {
	
	final UserProfileFragment owner;

	FollowConfirmListener(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		owner.unfollow();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
