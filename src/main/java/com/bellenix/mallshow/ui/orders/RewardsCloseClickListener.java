/*
 * On a close tap, sends the review request first. It then finishes the activity with
 * RESULT_CANCELED, returning the activity's own starting intent.
 */
package com.bellenix.mallshow.ui.orders;

import android.app.Activity;
import android.view.View;

class RewardsCloseClickListener implements View.OnClickListener {
	final OrderRewardsFragment fragment;
	RewardsCloseClickListener(OrderRewardsFragment inFragment) {
		fragment = inFragment;
	}
	@Override
	public void onClick(View v) {
		fragment.submitReview();
		fragment.getActivity().setResult(Activity.RESULT_CANCELED,
				fragment.getActivity().getIntent());
		fragment.getActivity().finish();
	}

}
