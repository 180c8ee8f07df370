/*
 * Tab-change listener that holds a MainActivity; its onTabChanged body is empty, so tab switches
 * do nothing here.
 */
package com.bellenix.mallshow.ui;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    TabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        
    }

}
