/*
 * When a tab is selected, points the detail layout's scroll helper at that page's fragment, which
 * must implement ScrollableContainer, so scrolling follows the visible list.
 */
package com.bellenix.mallshow.ui.malls;

import android.support.v4.view.ViewPager;

import com.bellenix.mallshow.widgets.ScrollableContainer;

class MallPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	
	final MallDetailFragment owner;
	
	MallPageChangeListener(MallDetailFragment owner) {
		this.owner = owner;
	}

	
	@Override
	public void onPageSelected(int position) {
		owner.scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer)owner.fragments.get(position));
	}

	
}
