/*
 * Runnable posted by loadPage that may stamp the current time as the last-updated label, then
 * calls j() on the pull list view.
 */
package com.bellenix.mallshow.ui.base;

import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.mallshow.util.FormatUtils;

import java.util.Date;

class LastUpdatedTask implements Runnable {
	boolean showTime;
	
	final PullListFragment owner;

	LastUpdatedTask(PullListFragment owner, boolean showTime) {
		this.owner = owner;
		this.showTime = showTime;
	}

	@Override
	public void run() {
		// showTime is the refreshing flag from loadPage, so only resetAndLoad and reloadCurrent
		// stamp the time.
		if (showTime) {
			owner.getPullToRefreshListView().getLoadingLayoutProxy().setLastUpdatedLabel(
					FormatUtils.formatDate(new Date(System.currentTimeMillis()),
							TimeFormatTypeEnum.yyyyMMdd_HHmmss));
		}
		owner.getPullToRefreshListView().j();
	}
};
