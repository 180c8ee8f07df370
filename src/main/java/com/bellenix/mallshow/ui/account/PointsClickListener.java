/*
 * Click handler that opens the points screen as a new activity, using the owning settings fragment
 * and its host activity as context.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

class PointsClickListener implements View.OnClickListener {
	
	final SettingsFragment owner;

	PointsClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), BellenixPointsActivity.class);
		owner.startActivity(intent);
	}

}
