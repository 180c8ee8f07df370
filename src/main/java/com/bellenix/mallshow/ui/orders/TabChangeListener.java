/*
 * Records the newly selected tab index in OrdersActivity whenever the tab host switches tabs; the
 * tab tag itself is not used.
 */
package com.bellenix.mallshow.ui.orders;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {

	final OrdersActivity activity;
	
	TabChangeListener(OrdersActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		activity.saveCurrentTab();
	}
	
	
}
