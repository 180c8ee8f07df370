/*
 * Holds the four views of one coupon row. The adapter stores it as the row's tag, so a reused row
 * needs no new lookups.
 */
package com.bellenix.mallshow.ui.orders;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CouponViewHolder {
	public TextView nameText;
	public TextView validityText;
	public ImageView checkIcon;
	public LinearLayout background;
	final OrderDetailFragment fragment;

	public CouponViewHolder(OrderDetailFragment inFragment) {
		fragment = inFragment;
	}
}
