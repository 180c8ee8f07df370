/*
 * Caches one points history row's views, stored as the row's tag.
 */
package com.bellenix.mallshow.ui.membership;

import android.widget.ImageView;
import android.widget.TextView;

public class PointsHistoryViewHolder {
	
	public ImageView iconImage;
	public TextView fromText;
	public TextView timeText;
	TextView pointsText;

}
