/*
 * Starts login or registration from the coupon list header only when nobody is signed in. It first
 * sets loginPending so the fragment's onActivityResult handles the outcome.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class HeaderLoginClickListener implements View.OnClickListener {
	
	final CouponsFragment fragment;
	
	HeaderLoginClickListener(CouponsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		if (!SessionState.getInstance().isLoggedIn()) {
			fragment.loginPending = true;
			UiHelper.startLoginOrRegister(fragment);
		}
	}
}
