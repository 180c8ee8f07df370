/*
 * Click listener that calls onQuestionnairesClick on the MainActivity reached through the given
 * TabMainQuestionnaires.
 */
package com.bellenix.mallshow.ui;

import android.view.View;

class QuestionnaireClickListener implements View.OnClickListener {
    final TabMainQuestionnaires questionnaires;

    QuestionnaireClickListener(TabMainQuestionnaires questionnaires) {
        this.questionnaires = questionnaires;
    }

    @Override
    public void onClick(View v) {
        questionnaires.mainActivity.onQuestionnairesClick();
    }

}
