/*
 * Click listener on the detail top bar's scan image that starts a scan through the fragment's
 * MainActivity.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

class MainBackClickListener implements View.OnClickListener {
	
	final MallDetailFragment owner;
	
	MainBackClickListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mainActivity.startScan();
	}
}
