/*
 * Click handler that passes every click to the profile fragment's onActionClick.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;

class ProfileActionClickListener implements View.OnClickListener {
	
	final UserProfileFragment owner;

	ProfileActionClickListener(UserProfileFragment owner) { 
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onActionClick();
	}

}
