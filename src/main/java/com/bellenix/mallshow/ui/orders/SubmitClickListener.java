/*
 * Submit button handler that sends the rating through the fragment's submitReview, the same path
 * the back key uses.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final OrderRewardsFragment fragment;
	
	SubmitClickListener(OrderRewardsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.submitReview();
	}
}
