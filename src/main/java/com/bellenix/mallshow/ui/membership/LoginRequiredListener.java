package com.bellenix.mallshow.ui.membership;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Card click starts login from the activity only when isLoggedIn() is false. Otherwise the
 * click does nothing.
 */
class LoginRequiredListener implements OnCardClickListener {
	
	final RetailDetailMembershipFragment fragment;

	LoginRequiredListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(!SessionState.getInstance().isLoggedIn()){
			UiHelper.startLoginOrRegister(this.fragment.getActivity());
		}
	}
}
