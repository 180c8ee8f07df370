/*
 * Click handler that opens the fragment's brand introduction on every click, with no login check.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	RefreshClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openBrandIntro();
	}
}
