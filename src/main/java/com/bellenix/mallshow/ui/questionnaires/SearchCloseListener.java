package com.bellenix.mallshow.ui.questionnaires;

import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final QuestionnaireSearchActivity activity;

    /**
     * Default constructor.
     * @param activity The activity.
     */
    SearchCloseListener(QuestionnaireSearchActivity activity) {
        // Save this activity
        this.activity = activity;
    }

    /**
     * Returning true consumes the close event, so the SearchView does not clear and collapse
     * itself.
     */
    @Override
    public boolean onClose() {
        return true;
    }
}
