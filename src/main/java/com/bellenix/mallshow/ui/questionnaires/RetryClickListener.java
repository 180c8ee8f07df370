package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final QuestionnaireRewardsFragment fragment;

    /**
     * Default constructor.
     * @param fragment The fragment.
     */
    RetryClickListener(QuestionnaireRewardsFragment fragment) {
        // Save this fragment
        this.fragment = fragment;
    }

    /**
     * Retrying resubmits the whole review through the fragment; this listener holds no state from
     * earlier attempts.
     */
    @Override
    public void onClick(View v) {
        // Submit the review
        fragment.submitReview();
    }
}
