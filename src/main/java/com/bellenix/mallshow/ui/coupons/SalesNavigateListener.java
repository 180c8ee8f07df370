/*
 * Opens SalesActivity on click, but only when the session's isShowSale flag is set; otherwise the
 * click has no effect and gives the user no feedback.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.sales.SalesActivity;
import com.bellenix.mallshow.util.SessionState;

class SalesNavigateListener implements View.OnClickListener {
		
	final CouponDetailFragment fragment;
	
	SalesNavigateListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (SessionState.getInstance().isShowSale()) {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), SalesActivity.class);
			fragment.startActivity(intent);
		}
	}
}
