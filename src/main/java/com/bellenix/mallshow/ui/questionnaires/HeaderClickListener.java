package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

/**
 * A header tap opens login or registration. The listener is attached only when logged out.
 */
class HeaderClickListener implements View.OnClickListener {
    final QuestionnaireListFragment fragment;

    HeaderClickListener(QuestionnaireListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiHelper.startLoginOrRegister(fragment);
    }
}
