/*
 * Click handler that opens activities when the fragment came from the member list, and retail
 * activities otherwise.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final RetailDetailMembershipFragment fragment;

	ToggleClickListener(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.fromMemberList) {
			this.fragment.openActivities();
		} else {
			this.fragment.openRetailActivities();
		}
	}
}
