/*
 * Forwards taps on the coupon's left area to the left callback stored in the owning holder.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

class LeftClickListener implements View.OnClickListener {
	final CouponViewHolder owner;

	LeftClickListener(CouponViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.leftClickCallback.onClick(v);
	}

}
