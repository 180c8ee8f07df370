package com.bellenix.mallshow.ui.membership;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Card click starts login from the activity only when isCityLocated() is false. Otherwise the
 * click does nothing.
 */
class LoginRequiredListener implements OnCardClickListener {
	
	final RetailDetailMembershipFragment fragment;

	LoginRequiredListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(!SessionState.getInstance().isCityLocated()){
			UiHelper.startLoginOrRegister(this.fragment.getActivity());
		}
	}
}
