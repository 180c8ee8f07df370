/*
 * Forwards taps on the use button to the holder's use callback, first making that button visible.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

class UseClickListener implements View.OnClickListener {
	final CouponViewHolder owner;

	UseClickListener(CouponViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.useButton.setVisibility(View.VISIBLE);
		owner.useClickCallback.onClick(v);
	}
}
