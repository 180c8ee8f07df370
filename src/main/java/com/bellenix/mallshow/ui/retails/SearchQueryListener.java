/*
 * Feeds SearchView text changes to RetailSearchActivity and hides the keyboard on submit. Both
 * callbacks return true, so SearchView does no default handling.
 */
package com.bellenix.mallshow.ui.retails;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final RetailSearchActivity activity;

    SearchQueryListener(RetailSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // 触发智能提示.
        if (newText != null && newText.length() > 0) {
            this.activity.query = newText;
        }
        // Empty text still reaches searchFor, while query above keeps its last non-empty value.
        if (newText != null) {
            this.activity.searchFor(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.activity.hideKeyboard();
        return true;
    }
}
