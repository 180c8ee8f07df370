/*
 * Grid item click handler that opens the wishes screen, passing the clicked position unchanged as
 * the start index.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;
import android.widget.AdapterView;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserProfileFragment owner;

	ProfileItemClickListener(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long row) {
		owner.openWishesAt(position);
	}

}
