package com.bellenix.mallshow.ui;

import android.view.View;

/**
 * Makes the daily dozen point visible; meant to be posted to a handler.
 */
class ShowFirstToggleViewRunnable implements Runnable {
    final MainActivity activity;

    ShowFirstToggleViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dailyDozenPoint.setVisibility(View.VISIBLE);
    }
}
