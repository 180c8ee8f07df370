/*
 * Closes the questionnaire screen. It submits the review through the fragment, then sets result
 * code 0 with the activity's own intent and finishes the activity.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

class CloseClickListener					implements View.OnClickListener {
	final QuestionnaireRewardsFragment	fragment;
	CloseClickListener(QuestionnaireRewardsFragment fragment) {
		this.fragment =fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.submitReview();
		fragment.getActivity().setResult(0, fragment.getActivity().getIntent());
		fragment.getActivity().finish();
	}
}
