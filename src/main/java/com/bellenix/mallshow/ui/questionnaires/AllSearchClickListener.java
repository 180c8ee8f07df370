package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;

/**
 * Opens the questionnaire list in search mode across all questionnaires, with no mall or city
 * extras.
 */
class AllSearchClickListener implements View.OnClickListener {
    final QuestionnaireSearchActivity activity;

    /**
     * Default constructor.
     * @param activity The activity.
     */
    AllSearchClickListener(QuestionnaireSearchActivity activity) {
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
        intent.putExtra("area", "all");

        // Set the name of scope
        intent.putExtra("areaName", "所有商户");

        // Start the activity
        activity.startActivity(intent);
    }
}
