/*
 * Builds and shows a hint dialog about the coin reward for this order, using the reward count
 * already displayed in the fragment's coin text view.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Explains the catcoin reward using the member's bellenix point rate.
 */
class CatCoinHintClickListener implements View.OnClickListener {
    final OrderDetailFragment fragment;

    CatCoinHintClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        String catcoinText = this.fragment.coinText.getText().toString();
        String msg = "买单成功以后, 你将获得" + catcoinText + "猫币.\n猫币: 支付20元获得一猫币, 用于购买优惠券.";
        // The rate is coins per yuan, so its reciprocal gives the yuan needed per coin; a rate of
        // 0.05 gives 1 / 0.05 = 20. Without a member or a positive rate, the default text is kept.
        if (this.fragment.userMember != null && this.fragment.userMember.getBellenixPointRate() != null && this.fragment.userMember.getBellenixPointRate().floatValue() > 0.0f) {
            msg = "买单成功以后, 你将获得" + catcoinText + "猫币.\n猫币: 支付" + FormatUtils.formatAmount(Float.valueOf(1.0f / this.fragment.userMember.getBellenixPointRate().floatValue())) + "元获得一猫币, 用于购买优惠券.";
        }
        UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", msg, "确认");
    }
}
