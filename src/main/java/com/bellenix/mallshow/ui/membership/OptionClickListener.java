/*
 * Click handler that opens the fragment's member description on every click, with no login check.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	OptionClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openMemberDescription();
	}
}
