/*
 * Click listener that only shows a short fixed toast through the list fragment.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

class HintClickListener implements View.OnClickListener {

	final MallListFragment owner;
	
	HintClickListener(MallListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showToast("瞄~");
	}

}
