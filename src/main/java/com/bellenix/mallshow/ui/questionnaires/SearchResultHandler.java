package com.bellenix.mallshow.ui.questionnaires;

import android.os.Handler;
import android.os.Message;

import com.bellenix.mallshow.util.SessionState;

/**
 * Updates the three search-scope prompts; built with the default constructor, so messages run on
 * the creating thread's looper.
 */
class SearchResultHandler extends Handler {
    final QuestionnaireSearchActivity activity;

    /**
     * Default constructor.
     * @param activity The calling activity.
     */
    SearchResultHandler(QuestionnaireSearchActivity activity) {
        // Save this activity
        this.activity = activity;
    }

    /**
     * Process the messages.
     * @param message The message that sent by background thread.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Code 1 carries the query as obj; other codes are ignored.
            case 1: {
                // Get the search result
                String searchText = (String) message.obj;
                // Stored even when empty, so the click listeners send whatever text was last
                // handled.
                activity.searchText = searchText;

                // Check for new data
                if ((searchText != null) && (!searchText.isEmpty())) {
                    // Check the type of search
                    if ((activity.searchScope == SearchScope.QUESTIONNAIRES_SEARCH_MALL) &&
                        (activity.mall != null)) {
                        String mallName = activity.mall.getName();
                        activity.searchInMallText.setText("在“" + mallName + "”搜索“" + searchText + "”" + " >>");
                    }

                    // Get the name of city
                    String cityName = (SessionState.getInstance().getCurrentCityOrDefault() == null)
                            ? "" : SessionState.getInstance().getCurrentCityOrDefault().getName();

                    activity.searchInCityText.setText("在“" + cityName + "” 搜索“" + searchText + "”" + "  >>");
                    activity.searchInAllText.setText("在所有问卷中搜索“" + searchText + "”" + "  >>");

                    // Enable the action
                    activity.searchInMallText.setEnabled(true);
                    activity.searchInCityText.setEnabled(true);
                    activity.searchInAllText.setEnabled(true);
                }
                else {
                    // Null or empty text blanks and disables all three prompts, so no empty search
                    // can be started.
                    activity.searchInMallText.setText("");
                    activity.searchInCityText.setText("");
                    activity.searchInAllText.setText("");

                    // Disable the action
                    activity.searchInMallText.setEnabled(false);
                    activity.searchInCityText.setEnabled(false);
                    activity.searchInAllText.setEnabled(false);
                }
            }
            break;
            default: {
                // Do nothing
            }
            break;
        }
    }
}
