/*
 * Click handler that opens the fragment's coupons on every click, with no login check.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	ActionClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openCoupons();
	}
}
