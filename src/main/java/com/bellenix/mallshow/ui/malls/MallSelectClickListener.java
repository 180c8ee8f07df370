/*
 * Click listener holding one mall; a click asks the list fragment to open that mall through
 * openMallDefault.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

import com.bellenix.retail.domain.Mall;

class MallSelectClickListener implements View.OnClickListener {

	final MallListFragment owner;
	final Mall mall;
	
	MallSelectClickListener(MallListFragment owner, Mall mall) {
		this.owner = owner;
		this.mall = mall;
	}
	
	@Override
	public void onClick(View v) {
		owner.openMallDefault(mall);
	}

}
