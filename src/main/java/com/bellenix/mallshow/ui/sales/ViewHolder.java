/*
 * Holds the child views of one sale coupon row; they are looked up once on inflate and kept in the
 * row's tag for reuse.
 */
package com.bellenix.mallshow.ui.sales;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder{
    public ImageView logo;
    public TextView retailName;
    public TextView countText;
    public TextView couponName;
    public TextView moneyText;
    public TextView timeText;
    public Button   buyButton;
    final SaleCouponAdapter adapter;

	public ViewHolder(SaleCouponAdapter adapter) {
		this.adapter = adapter;
	}
}
