package com.bellenix.mallshow.ui.wish;

import android.view.View;

/**
 * The top bar's back goes the same way as the Back key.
 */
class BackClickListener implements View.OnClickListener {

    final CreateWishActivity activity;

    BackClickListener(CreateWishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
