/*
 * Click handler attached to the coin count when it is zero; it shows the same coupon explanation
 * dialog as the handler used for a nonzero count.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class ZeroCoinHintListener implements View.OnClickListener{

	final OrderRewardsFragment fragment;
	
	ZeroCoinHintListener(OrderRewardsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", "猫币: 用于购买优惠券.", null);
		}
	
	
}
