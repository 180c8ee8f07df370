/*
 * Click handler that opens the fragment's brand introduction on every click, with no login check.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	ReloadClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openBrandIntro();
	}
}
