package com.bellenix.mallshow.ui.questionnaires;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final QuestionnaireSearchActivity activity;

    /**
     * Default constructor.
     *
     * @param activity The current activity.
     */
    SearchQueryListener(QuestionnaireSearchActivity activity) {
        // Save this activity
        this.activity = activity;
    }

    /**
     * The query string has changed.
     * @param newText The new text message.
     * @return Whether the event was handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text is skipped, so activity.query keeps the last non-empty text; clearing the
        // box still searches, which clears the prompts.
        if ((newText != null) && (newText.length() > 0)) {
            activity.query = newText;
        }
        if (newText != null) {
            activity.search(newText);
        }

        return true;
    }

    /**
     * The query string has been submitted.
     * @param query The query string.
     * @return Whether the event was handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only hides the keyboard; the search already ran as the text changed.
        activity.hideKeyboard();

        return true;
    }
}
