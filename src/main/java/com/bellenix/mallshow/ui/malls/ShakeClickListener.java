/*
 * Shake button click listener that delegates to startShake, which checks the mall's shake id and
 * then login.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

class ShakeClickListener implements View.OnClickListener {

	final MallDetailFragment owner;
	
	ShakeClickListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startShake();
	}

}
