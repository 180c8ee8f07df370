/*
 * Lets a long description scroll itself by stopping its parent from intercepting touches while a
 * finger is down.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.MotionEvent;
import android.view.View;

import com.bellenix.mallshow.R;

/**
 * 当多行文字显示在ScrollView中的时候，禁止ScrollView父控件接受滑动事件
 */
class DescriptionTouchListener implements View.OnTouchListener {
	
	final CouponDetailFragment fragment;
	
	DescriptionTouchListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.fragment_coupon_detail_text_description) {
			// Example: a cached count of 21 lines turns this on, while 20 or fewer leaves touches
			// to the parent.
			if (fragment.pendingCount > 20) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
		    	// Masking drops the pointer index bits, so ACTION_UP is recognised whichever
		    	// pointer index is set.
		    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
		        case MotionEvent.ACTION_UP:
		        	v.getParent().requestDisallowInterceptTouchEvent(false);
		            break;
		    	}
			}
		}
		// Returning false leaves the event for the view's normal handling.
		return false;
	}
}
