/*
 * Opens the same fixed cat-food explanation dialog as CatFoodInfoClickListener, with the
 * fragment's activity as context, each time the attached view is clicked.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class CatFoodTipClickListener					implements View.OnClickListener {
	final QuestionnaireRewardsFragment	fragment;
	CatFoodTipClickListener(QuestionnaireRewardsFragment fragment) {
		this.fragment =fragment;
	}
	@Override
	public void onClick(View v) {

				UiHelper
				.showConfirmDialog(
						fragment.getActivity(),
						null,
						"提示",
						"猫粮: 用于升级商户会员.", null);		
	}
}
