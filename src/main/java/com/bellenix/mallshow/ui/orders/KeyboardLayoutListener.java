/*
 * Global-layout callback for the order detail screen that measures how much of the root view the
 * visible window frame leaves uncovered and treats that as the soft keyboard's height. It reuses
 * the fragment's isRefreshing flag as the last known keyboard state and hasLoaded as a "state
 * changed on this pass" flag. It moves the fragment's pay layout only when the keyboard switches
 * between shown and hidden.
 */
package com.bellenix.mallshow.ui.orders;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final OrderDetailFragment fragment;
	final Window window;

	KeyboardLayoutListener(OrderDetailFragment fragment, Window window){
		this.fragment = fragment;
		this.window = window;
	}
	
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(r);
		int screenHeight = view.getRootView().getHeight();
		// Example: a root view 1920px tall with a visible frame from 0 to 1100 gives 820, which
		// counts as keyboard shown; a full-height frame gives 0.
		int keypadHeigt = screenHeight - (r.bottom - r.top);
		Log.d(fragment.logTag, "" + keypadHeigt);
		// hasLoaded is reset on every pass so that only a transition in either branch below sets
		// it.
		fragment.hasLoaded = false;
		// a height difference above 200px is taken as the soft keyboard being shown
		if (keypadHeigt > 200) {
			if(!fragment.isRefreshing){
				fragment.hasLoaded = true;
			}
			fragment.isRefreshing = true;
		}else{
			if(fragment.isRefreshing){
				fragment.hasLoaded = true;
			}
			fragment.isRefreshing = false;
		}
		
		// On a transition the top margin is recomputed from the visible frame height, and fresh
		// RelativeLayout params replace the old ones.
		if(fragment.hasLoaded){
			ViewGroup.LayoutParams params = fragment.payLayout.getLayoutParams();
			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(params);
			marginParams.setMargins(0, r.height() - fragment.payLayout.getMeasuredHeight()  - fragment.payLayout.getMeasuredHeight(), 0, 0);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
			fragment.payLayout.setLayoutParams(layoutParams);
		}
	}

	
}
