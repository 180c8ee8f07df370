/*
 * Makes a tap on the detail page's back control act like the system back key by calling
 * RetailDetailActivity.onBackPressed.
 */
package com.bellenix.mallshow.ui.retails;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
    final RetailDetailActivity activity;

    DetailBackClickListener(RetailDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
