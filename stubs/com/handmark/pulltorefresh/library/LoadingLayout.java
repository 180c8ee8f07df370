// Stands in for the header/footer view of com.handmark.pulltorefresh.library (Android-PullToRefresh): a label that
// follows the pull state, a last-updated line, and the app build's "load done" text.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout {

	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel;
	private CharSequence loadDone;
	private PullToRefreshBase.State state = PullToRefreshBase.State.RESET;

	LoadingLayout(Context context, CharSequence pullLabel) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		this.pullLabel = pullLabel;
		label = new TextView(context);
		subLabel = new TextView(context);
		subLabel.setVisibility(View.GONE);
		addView(label);
		addView(subLabel);
		show(state);
	}

	void show(PullToRefreshBase.State state) {
		this.state = state;
		if (loadDone != null) {
			label.setText(loadDone);
		} else if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
			label.setText("松开刷新");
		} else if (state == PullToRefreshBase.State.REFRESHING) {
			label.setText("正在加载...");
		} else {
			label.setText(pullLabel);
		}
	}

	void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		show(state);
	}

	void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	/** Shows the given text in place of the pull labels until a() clears it. */
	void setLoadDone(CharSequence text) {
		loadDone = text;
		show(state);
	}

	void a() {
		loadDone = null;
		show(state);
	}
}
