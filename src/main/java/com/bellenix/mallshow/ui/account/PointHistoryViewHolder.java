/*
 * Holds the four row views of a point-history list item, so the adapter looks them up only once
 * for each inflated row.
 */
package com.bellenix.mallshow.ui.account;

import android.widget.ImageView;
import android.widget.TextView;

public class PointHistoryViewHolder {

	public ImageView iconView;
	public TextView fromView;
	public TextView timeView;
	TextView pointsView;
}
