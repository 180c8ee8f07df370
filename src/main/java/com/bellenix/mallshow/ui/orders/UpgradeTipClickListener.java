/*
 * Shows a notice dialog saying that 猫粮 is used to upgrade merchant membership, with no confirm
 * button text and no callback.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class UpgradeTipClickListener implements View.OnClickListener {
	final OrderRewardsFragment fragment;
	UpgradeTipClickListener(OrderRewardsFragment inFragment) {
		fragment = inFragment;
	}
	@Override
	public void onClick(View v) {
		UiHelper.showConfirmDialog(fragment.getActivity(),
				null,
				"提示", "猫粮: 用于升级商户会员.", null);

	}
}
