package com.bellenix.mallshow.ui.membership;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Opens points history only when isLoggedIn() holds. Otherwise it starts login or register from
 * the fragment.
 */
class JoinClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	JoinClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
			if (!SessionState.getInstance().isLoggedIn()) {
				UiHelper.startLoginOrRegister(this.fragment);
			} else {
				this.fragment.openPointsHistory();
			}
	}
}
