/*
 * Click handler that starts QuestionnairesActivity from the held activity for any tapped view,
 * with the same plain intent and no extras as QuestionnaireClickListener.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;

class QuestionnaireShortcutClickListener implements View.OnClickListener {

    final ShakeActivity activity;

    QuestionnaireShortcutClickListener(final ShakeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent();
        intent.setClass(activity, QuestionnairesActivity.class);
        activity.startActivity(intent);
    }
}
