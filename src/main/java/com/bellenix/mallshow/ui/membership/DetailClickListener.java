/*
 * Click handler that opens the fragment's member levels on every click, with no login check.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	DetailClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openMemberLevels();
	}
}
