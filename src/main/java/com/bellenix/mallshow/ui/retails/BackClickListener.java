/*
 * Routes a tap on the back control to RetailActivity.onBackPressed, so it behaves like the system
 * back key.
 */
package com.bellenix.mallshow.ui.retails;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final RetailActivity activity;

    BackClickListener(RetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
