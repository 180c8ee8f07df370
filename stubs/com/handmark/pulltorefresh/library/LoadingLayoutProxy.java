// Stands in for com.handmark.pulltorefresh.library's loading-layout proxy (Android-PullToRefresh): passes label changes to
// the header and/or footer it was made for. a() ends the app build's "load done" text.
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy {

	private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	void add(LoadingLayout layout) {
		layouts.add(layout);
	}

	public void setPullLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setPullLabel(label);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	public void setLoadDone(String text) {
		for (LoadingLayout layout : layouts) {
			layout.setLoadDone(text);
		}
	}

	public void a() {
		for (LoadingLayout layout : layouts) {
			layout.a();
		}
	}
}
