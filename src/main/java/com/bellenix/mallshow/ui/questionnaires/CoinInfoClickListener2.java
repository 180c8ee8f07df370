/*
 * On each click, shows the same fixed coin info message in a confirm dialog, owned by the activity
 * that the rewards fragment holds at click time.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class CoinInfoClickListener2 implements View.OnClickListener {
    final QuestionnaireRewardsFragment fragment;

    CoinInfoClickListener2(QuestionnaireRewardsFragment fragment) {
        // Save this fragment
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Create the info message
        String msg = "猫币: 用于购买优惠券.";

        // Show the info message
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", msg, null);
    }
}
