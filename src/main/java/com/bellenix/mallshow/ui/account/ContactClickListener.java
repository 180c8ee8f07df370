/*
 * Click handler that opens the contact screen as a new activity, using the owning settings
 * fragment and its host activity as context.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

class ContactClickListener implements View.OnClickListener {
	
	final SettingsFragment owner;

	ContactClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), ContactActivity.class);
		owner.startActivity(intent);
	}

}
