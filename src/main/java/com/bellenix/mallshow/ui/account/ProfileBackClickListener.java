package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class ProfileBackClickListener implements View.OnClickListener {

	final UserProfileFragment owner;

	ProfileBackClickListener(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// On the user's own profile outside an activity, back opens settings, or login when not
		// isLoggedIn. Otherwise it acts as system back.
		if (owner.userState.isOwnProfile() && !owner.userState.isInActivity()) {
			if (!SessionState.getInstance().isLoggedIn()) {
				UiHelper.startLoginOrRegister(owner.getActivity());
			} else {
				Intent intent = new Intent();
				intent.setClass(owner.getActivity(), SettingsActivity.class);
				owner.startActivity(intent);
			}
		} else {
			owner.getActivity().onBackPressed();
		}
	}

}
