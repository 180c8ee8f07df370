/*
 * Runnable that makes the image panel a square as wide as the screen. If the feed already holds
 * the user's vote, it then shows both overlays and one tick, and animates the result bars from the
 * panel's measured height.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.util.UiHelper;

class VoteBarUpdater implements Runnable {
	final WishFeedFragment fragment;

	VoteBarUpdater(WishFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ViewGroup.LayoutParams imagelayoutParam = fragment.imagesLayout
				.getLayoutParams();
		imagelayoutParam.height = (int) UiHelper.screenWidth;
		fragment.imagesLayout.setLayoutParams(imagelayoutParam);
		fragment.imagesLayout.requestLayout();

		if (fragment.feed.getUserVoted() != null) {

			fragment.firstLayer.setVisibility(View.VISIBLE);
			fragment.secondLayer.setVisibility(View.VISIBLE);

			// Any non-null vote other than 1 ticks the second image.
			if (fragment.feed.getUserVoted() == 1) {
				fragment.firstTick.setVisibility(View.VISIBLE);
			} else {
				fragment.secondTick.setVisibility(View.VISIBLE);
			}
			fragment.updateBars(fragment.imagesLayout.getMeasuredHeight(),
					true);
		}
	}
}
