/*
 * Forwards each tab change to SalesActivity, which copies the tab host's index into currentTab.
 */
package com.bellenix.mallshow.ui.sales;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final SalesActivity activity;
	TabChangeListener(SalesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.updateCurrentTab();
	}
}
