/*
 * Caches the views of one retail row so a recycled row skips findViewById; RetailsAdapter creates
 * one per inflated row and stores it as the row's tag.
 */
package com.bellenix.mallshow.ui.retails;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.retail.domain.Retail;

public final class RetailViewHolder {
	/**
	 * Fields stay null until filled; RetailsAdapter assigns seven of them.
	 */
	public ImageView coverImage;
	public ImageView logoImage;
	public FrameLayout couponLayer;
	public FrameLayout questionnaireLayer;
	public FrameLayout activityLayer;
	public TextView nameText;
	public TextView addressText;
	public TextView tagsText;
	public TextView positionText;
	public ImageView followImage;
	public TextView priceText;
	public TextView questionnaireText;
	public TextView activityText;
	public TextView couponText;
	final BaseListAdapter<Retail> adapter;

	public RetailViewHolder(BaseListAdapter<Retail> adapter) {
		this.adapter = adapter;

	}

}
