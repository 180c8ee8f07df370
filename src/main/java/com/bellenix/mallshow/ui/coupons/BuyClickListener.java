/*
 * Forwards taps on the buy button to the buy callback stored in the owning holder.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
	final CouponViewHolder owner;

	BuyClickListener(CouponViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.buyClickCallback.onClick(v);
	}
}
