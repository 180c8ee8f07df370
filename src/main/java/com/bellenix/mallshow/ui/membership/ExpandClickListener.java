package com.bellenix.mallshow.ui.membership;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class ExpandClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	ExpandClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// User coupons require isLoggedIn(). Otherwise the user goes to login or register.
		if (!SessionState.getInstance().isLoggedIn()) {
			UiHelper.startLoginOrRegister(this.fragment);
		} else {
			this.fragment.openUserCoupons();
		}
	}
}
