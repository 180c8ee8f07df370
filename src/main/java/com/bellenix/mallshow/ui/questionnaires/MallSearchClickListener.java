package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.SessionState;

/**
 * Opens the questionnaire list in search mode, limited to one mall.
 */
class MallSearchClickListener implements View.OnClickListener {
    final QuestionnaireSearchActivity activity;

    /**
     * Default constructor.
     * @param activity The activity.
     */
    MallSearchClickListener(QuestionnaireSearchActivity activity) {
        // Save this activity
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Create the intent
        Intent intent = new Intent();
        intent.setClass(activity, QuestionnairesActivity.class);

        // Set the activity type
        intent.putExtra(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE.getKey(), ListMode.QUESTIONNAIRES_SEARCH);

        // Set the query text
        intent.putExtra("queryString", activity.searchText);

        // Set the search scope
        intent.putExtra("area", "mall");

        // Set the mall name
        intent.putExtra("areaName", activity.mall.getName());

        // Save the mall into the intent
        intent.putExtra(ExtraKey.MALL.getKey(), activity.mall);

        // Start the activity
        activity.startActivity(intent);
    }
}
