/*
 * Checks and drives the scrollable view exposed by the current ScrollableContainer. isTop reports
 * whether it is scrolled to its top, and smoothFling passes a fling on to it. Both pick behavior
 * by view type: list, ScrollView or WebView. setCurrentScrollableContainer must be called first,
 * or isTop throws NullPointerException while smoothFling does nothing. The SDK level is read once,
 * in the constructor.
 */
package com.bellenix.mallshow.widgets;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollableHelper {

	private int sdkVersion;
	private ScrollableContainer scrollableContainer;

	public ScrollableHelper() {
		sdkVersion = Build.VERSION.SDK_INT;
	}

	/**
	 * 判断WebView是否滑动列表顶部
	 */
	private static boolean isWebViewAtTop(WebView webView) {
		// A scroll y of 0 or less counts as top; a null view never does.
		return webView != null && webView.getScrollY() <= 0;
	}

	private static boolean isAdapterViewAtTop(AdapterView adapterView) {
		if (adapterView != null) {
			int firstVisiblePosition = adapterView.getFirstVisiblePosition();
			View firstVisibleChild = adapterView.getChildAt(0);
			// An adapter view with no child at index 0 counts as top. Otherwise the first visible
			// position must be 0 and its child's top edge exactly 0. For example, first child at
			// position 0 with top -5 is not at top.
			return firstVisibleChild == null ||
					firstVisiblePosition == 0 &&
							firstVisibleChild != null && firstVisibleChild.getTop() == 0;
		}
		return false;
	}

	/**
	 * 判断是否滑动列表顶部
	 */
	private static boolean isScrollViewAtTop(ScrollView scrollView) {
		return scrollView != null && scrollView.getScrollY() <= 0;
	}

	private View getCurrentScrollableView() {
		return scrollableContainer == null ? null : scrollableContainer.getScrollableView();
	}

	@SuppressLint("NewApi")
	public void smoothFling(int velocityY, int distance, int duration) {
		View scrollableView = getCurrentScrollableView();
		if (scrollableView instanceof AbsListView) {
			AbsListView absListView = (AbsListView) scrollableView;//for 5.0, android 5.0 has fling method with velocity
			// From Lollipop on, the list flings with the velocity itself. Earlier versions scroll
			// by the given distance over the given duration instead, so callers must supply both.
			if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
				absListView.fling(velocityY);
			} else {
				// Distance and duration are used only on this branch; ScrollView and WebView take
				// just the velocity, and the WebView gets no horizontal velocity.
				absListView.smoothScrollBy(distance, duration);
			}
		} else if (scrollableView instanceof ScrollView) {
			((ScrollView) scrollableView).fling(velocityY);
		} else if (scrollableView instanceof WebView) {
			((WebView) scrollableView).flingScroll(0, velocityY);
		}
	}

	public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
		this.scrollableContainer = scrollableContainer;
	}

	/**
	 * 判断滑动到顶部的条件
	 */
	public boolean isTop() {
		View scrollableView = getCurrentScrollableView();
		// A container that returns no view is treated the same as no container.
		if (scrollableView == null) {
			throw new NullPointerException("You should call ScrollableHelper.setCurrentScrollableContainer() to set " +
					"ScrollableContainer.");
		}
		boolean isTop;
		// Lists such as ListView match this AdapterView branch before any other check.
		if (scrollableView instanceof AdapterView) {
			isTop = isAdapterViewAtTop((AdapterView) scrollableView);
		} else if (scrollableView instanceof ScrollView) {
			isTop = isScrollViewAtTop((ScrollView) scrollableView);
		} else if (scrollableView instanceof WebView) {
			isTop = isWebViewAtTop((WebView) scrollableView);
		} else {
			// Any other view type throws IllegalStateException instead of guessing.
			throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
		}
		return isTop;
	}
}
