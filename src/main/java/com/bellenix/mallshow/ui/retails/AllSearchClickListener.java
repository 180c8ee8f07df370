/*
 * Handles a tap on the search-in-all row by opening RetailsActivity as a search page over every
 * retail. It passes the query last stored on RetailSearchActivity by SearchHintHandler, with the
 * scope "all".
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;

class AllSearchClickListener implements View.OnClickListener {
    final RetailSearchActivity activity;

    AllSearchClickListener(RetailSearchActivity s) {
        this.activity = s;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(this.activity, RetailsActivity.class);
        i.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(),
                RetailsPageType.RETAILS_SEARCH);
        // lastQuery is read at tap time, so the search uses the text handled most recently, not
        // the text present when this listener was created.
        i.putExtra("queryString", this.activity.lastQuery);
        i.putExtra("area", "all");
        i.putExtra("areaName", "所有商户");
        this.activity.startActivity(i);
    }
}
