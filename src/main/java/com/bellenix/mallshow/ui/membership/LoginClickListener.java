package com.bellenix.mallshow.ui.membership;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Opens orders when SessionState reports isLoggedIn(). Otherwise it starts login or register
 * from the fragment.
 */
class LoginClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	LoginClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (SessionState.getInstance().isLoggedIn()) {
			this.fragment.openOrders();
		} else {
			UiHelper.startLoginOrRegister(this.fragment);
		}
	}

}
