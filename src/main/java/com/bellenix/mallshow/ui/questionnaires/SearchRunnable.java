package com.bellenix.mallshow.ui.questionnaires;

import android.text.TextUtils;

/**
 * Posts the query back to handler3 as message 1.
 */
class SearchRunnable implements Runnable {
    String query;

    final QuestionnaireSearchActivity activity;

    /**
     * Default constructor.
     *
     * @param activity    The current activity.
     * @param query       The string to search.
     */
    public SearchRunnable(QuestionnaireSearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    /**
     * Execute the searching.
     */
    @Override
    public void run() {
        // Check the input string
        if ((query != null) && (query.equals(activity.query))) {
            // Send the result to the handler
            android.os.Message msg = activity.handler3.obtainMessage(1, query);
            activity.handler3.sendMessage(msg);
        }
        else
        if (TextUtils.isEmpty(query)) {
            // Send the clear content to the handler
            android.os.Message msg = activity.handler3.obtainMessage(1, "");
            activity.handler3.sendMessage(msg);
        }
    }
}
