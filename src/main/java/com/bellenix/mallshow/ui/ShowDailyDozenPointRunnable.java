package com.bellenix.mallshow.ui;

import android.view.View;

/**
 * Makes the daily dozen point visible; meant to be posted to a handler.
 */
class ShowDailyDozenPointRunnable implements Runnable {
    final MainActivity activity;

    ShowDailyDozenPointRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dailyDozenPoint.setVisibility(View.VISIBLE);
    }
}
