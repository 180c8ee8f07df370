/*
 * Click handler that shows a one-button dialog with the coin count captured when the listener was
 * built, so later changes to the count do not appear until a new listener is set.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class CoinInfoClickListener implements View.OnClickListener {

	CoinInfoClickListener(BellenixPointsActivity activity, int coinCount) {
		this.activity = activity;
		this.coinCount = coinCount;
	}

	final BellenixPointsActivity activity;
	final int coinCount;

	@Override
	public void onClick(View arg0) {
		UiHelper.showConfirmDialog(activity, null, "提示",
				"您拥有: " + coinCount + "个猫币。\n猫币: 用于购买商户的优惠券。", "确认");
	}
}
