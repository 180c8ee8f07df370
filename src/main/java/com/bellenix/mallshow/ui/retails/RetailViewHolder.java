package com.bellenix.mallshow.ui.retails;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views so findViewById runs once per inflated row. An instance is stored as the
 * row's tag.
 */
public final class RetailViewHolder {
	public ImageView coverImage;
	public ImageView logoImage;
	public FrameLayout couponLayer;
	public FrameLayout questionnaireLayer;
	public FrameLayout activityLayer;
	public TextView nameText;
	public TextView addressText;
	final RetailsAdapter adapter;

	public RetailViewHolder(RetailsAdapter adapter) {
		this.adapter = adapter;

	}

}
