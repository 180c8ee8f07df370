/*
 * Shows the same 猫粮 notice dialog as UpgradeTipClickListener, with no confirm button text and no
 * callback.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class UpgradeTipDialogListener implements View.OnClickListener {
	final OrderRewardsFragment fragment;
	UpgradeTipDialogListener(OrderRewardsFragment inFragment) {
		fragment = inFragment;
	}
	@Override
	public void onClick(View arg0) {
		UiHelper.showConfirmDialog(fragment.getActivity(),
				null,
				"提示", "猫粮: 用于升级商户会员.", null);
	}

}
