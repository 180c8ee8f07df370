/*
 * Passes the scrollable layout's current and maximum scroll positions to updateScrollAlpha, which
 * fades the banner and scales the top bar.
 */
package com.bellenix.mallshow.ui.malls;

import com.bellenix.mallshow.widgets.OnScrollPositionListener;

class MallScrollListener implements OnScrollPositionListener {
	
	final MallDetailFragment owner;
	
	MallScrollListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollPositionChanged(int currentY, int maxY) {
		owner.updateScrollAlpha(currentY, maxY);
	}

}
