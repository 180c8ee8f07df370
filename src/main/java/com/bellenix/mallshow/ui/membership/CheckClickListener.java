/*
 * Click handler that opens the fragment's retail list on every click, with no login check.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

class CheckClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	CheckClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openRetails();
	}
}
