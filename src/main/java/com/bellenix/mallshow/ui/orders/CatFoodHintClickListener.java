/*
 * Shows a hint dialog explaining the food points the order will earn, reading the count from the
 * fragment's food text view.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.UiHelper;

class CatFoodHintClickListener implements View.OnClickListener {
    final OrderDetailFragment fragment;

    CatFoodHintClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        String catfoodText = this.fragment.foodText.getText().toString();
        String msg = "买单成功以后, 你将获得" + catfoodText + "猫粮.\n猫粮: 支付一元获得一个猫粮, 用于升级商户会员.";
        // The rate is points per yuan, and its reciprocal gives yuan per point; a rate of 0.5
        // gives 2. With no member, the one-yuan default text stays.
        if (this.fragment.userMember != null && this.fragment.userMember.getPointRate().floatValue() > 0.0f) {
            msg = "买单成功以后, 你将获得" + catfoodText + "猫粮.\n猫粮: 支付" + FormatUtils.formatAmount(Float.valueOf(1.0f / this.fragment.userMember.getPointRate().floatValue())) + "元获得一个猫粮, 用于升级商户会员.";
        }
        UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", msg, "确认");
    }
}
