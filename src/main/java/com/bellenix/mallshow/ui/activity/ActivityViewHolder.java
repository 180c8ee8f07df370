/*
 * Holds one list row's image view and its three text views, cached as the row's tag by
 * ActivityListAdapter.
 */
package com.bellenix.mallshow.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ActivityViewHolder {
	public ImageView logoView;
	public TextView titleView;
	public TextView contentView;
	public TextView timeView;
}
