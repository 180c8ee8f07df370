/*
 * Click listener that starts a scan through the list fragment's MainActivity, whatever view was
 * clicked.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	
	final MallListFragment owner;
	
	ReloadClickListener(MallListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mainActivity.startScan();
	}

}
