/*
 * Shows a fixed info message about the coin currency in a confirm dialog each time the attached
 * view is clicked, with the rewards fragment's activity as the dialog's owner.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class CoinInfoClickListener implements View.OnClickListener {
    final QuestionnaireRewardsFragment fragment;

    CoinInfoClickListener(QuestionnaireRewardsFragment fragment) {
        // Save this fragment
        this.fragment = fragment;
    }

    /**
     * The owning activity is looked up from the fragment at click time, not stored when the
     * listener is built.
     */
    @Override
    public void onClick(View v) {
        // Create the info message
        String msg = "猫币: 用于购买优惠券.";

        // Show the info message
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", msg, null);
    }
}
