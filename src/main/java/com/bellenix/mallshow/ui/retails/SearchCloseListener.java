/*
 * Returning true from onClose tells SearchView the close is handled, so its default clearing and
 * collapsing are skipped.
 */
package com.bellenix.mallshow.ui.retails;

import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final RetailSearchActivity activity;

    SearchCloseListener(RetailSearchActivity s) {
        this.activity = s;
    }

    @Override
    public boolean onClose() {
        return true;
    }
}
