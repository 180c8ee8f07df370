/*
 * Click listener for the mall detail top bar's back controls that calls onBackPressed on the
 * fragment's host activity.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
	
	final MallDetailFragment owner;
	
	BackPressClickListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().onBackPressed();
	}
	
}
