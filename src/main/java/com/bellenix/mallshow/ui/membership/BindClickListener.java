package com.bellenix.mallshow.ui.membership;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class BindClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	BindClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The same gate as LoginClickListener with branches swapped: orders open only when
		// isLoggedIn() holds.
		if (!SessionState.getInstance().isLoggedIn()) {
			UiHelper.startLoginOrRegister(this.fragment);
		} else {
			this.fragment.openOrders();
		}
	}
}
