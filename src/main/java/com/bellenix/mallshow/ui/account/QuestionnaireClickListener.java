package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;

/**
 * Attached only when the server returned a questionnaire count. It opens QuestionnairesActivity
 * with no extras.
 */
class QuestionnaireClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    QuestionnaireClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), QuestionnairesActivity.class);
        this.fragment.startActivity(intent);
    }
}
