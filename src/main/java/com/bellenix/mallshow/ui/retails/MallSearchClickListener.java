/*
 * Handles a tap on the search-in-mall row by opening RetailsActivity as a search page limited to
 * the activity's mall. It sends the last query, the scope "mall", the mall's name and the mall
 * object itself.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;

class MallSearchClickListener implements View.OnClickListener {
    final RetailSearchActivity activity;

    MallSearchClickListener(RetailSearchActivity s) {
        this.activity = s;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(this.activity, RetailsActivity.class);
        i.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(),
                RetailsPageType.RETAILS_SEARCH);
        i.putExtra("queryString", this.activity.lastQuery);
        i.putExtra("area", "mall");
        // activity.mall must be non-null when this runs, since its name is read directly.
        i.putExtra("areaName", this.activity.mall.getName());
        i.putExtra(ExtraKey.MALL.getKey(), this.activity.mall);
        this.activity.startActivity(i);
    }
}
