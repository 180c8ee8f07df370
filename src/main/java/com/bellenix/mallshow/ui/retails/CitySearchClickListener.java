/*
 * Handles a tap on the search-in-city row by opening RetailsActivity as a search page limited to
 * the current city. It sends the last query, the scope "city" and the city's display name.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.SessionState;

class CitySearchClickListener implements View.OnClickListener {
    final RetailSearchActivity activity;

    CitySearchClickListener(RetailSearchActivity s) {
        this.activity = s;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(this.activity, RetailsActivity.class);
        i.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(),
                RetailsPageType.RETAILS_SEARCH);
        i.putExtra("queryString", this.activity.lastQuery);
        i.putExtra("area", "city");
        // The name comes from SessionState at tap time, so changing city after typing still sends
        // the current one.
        i.putExtra("areaName",
                SessionState.getInstance().getCurrentCityOrDefault().getName());
        this.activity.startActivity(i);

    }
}
