/*
 * Shows a confirm dialog with a fixed explanation of cat food as a reward whenever the view it is
 * attached to is clicked, using the fragment's activity as the dialog context.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class CatFoodInfoClickListener					implements View.OnClickListener {
	final QuestionnaireRewardsFragment	fragment;
	CatFoodInfoClickListener(QuestionnaireRewardsFragment fragment) {
		this.fragment =fragment;
	}
	@Override
	public void onClick(View v) {
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示",
				"猫粮: 用于升级商户会员.", null);
	}
}
