/*
 * Click handler that opens the feedback screen as a new activity, using the owning settings
 * fragment and its host activity as context.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	
	final SettingsFragment owner;

	FeedbackClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), FeedbackActivity.class);
		owner.startActivity(intent);
	}

}
