/*
 * Opens the brand introduction on RetailDetailActivity when the attached view is tapped; all the
 * work happens in showBrandIntro.
 */
package com.bellenix.mallshow.ui.retails;

import android.view.View;

class DetailActionClickListener implements View.OnClickListener {
    final RetailDetailActivity activity;

    DetailActionClickListener(RetailDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        this.activity.showBrandIntro();
    }
}
