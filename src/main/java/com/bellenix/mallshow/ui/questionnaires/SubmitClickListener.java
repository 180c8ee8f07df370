/*
 * Forwards a click on the questionnaire's submit button to the fragment's submitAnswers, which
 * checks the answer count and sends the request.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final QuestionsFragment fragment;
    SubmitClickListener(QuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitAnswers();
    }
}
