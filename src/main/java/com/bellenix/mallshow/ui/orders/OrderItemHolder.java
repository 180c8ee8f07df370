/*
 * Plain holder of one order row's views, filled and read by OrderListAdapter. The final adapter
 * field ties each holder to the adapter that created it.
 */
package com.bellenix.mallshow.ui.orders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views for OrderListAdapter, stored in each row's tag.
 */
public final class OrderItemHolder {
	public ImageView logo;
	public TextView retailName;
	public TextView finalPrice;
	public TextView originalPrice;
	public TextView couponName;
	public TextView memberDiscount;
	public TextView status;
	public TextView time;
	final OrderListAdapter adapter;

	public OrderItemHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
