/*
 * Click handler attached to the coin count when it is above zero; it shows a confirm dialog
 * explaining that coins are spent on coupons.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class CoinHintListener implements View.OnClickListener {

	final OrderRewardsFragment fragment;
	
	CoinHintListener(OrderRewardsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", "猫币: 用于购买优惠券.", null);
		}
}
