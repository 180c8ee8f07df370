/*
 * Handles the result of the review submission. Success hides the loading spinner and finishes the
 * rewards activity. Failure hides it and shows the message as a short toast, leaving the screen
 * open so the user can submit again.
 */
package com.bellenix.mallshow.ui.orders;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class ReviewCallback implements ResultListener {
	
	final OrderRewardsFragment fragment;
	
	ReviewCallback(OrderRewardsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		UiHelper.dismissLoading();
		fragment.getActivity().finish();
	}

	@Override
	public void onError(String msg) {
		UiHelper.dismissLoading();
		Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
