package com.bellenix.mallshow.ui;

import android.view.View;

/**
 * Hides the daily dozen point with INVISIBLE, so layout space stays reserved.
 */
class HideDailyDozenPointRunnable implements Runnable {
    final MainActivity activity;
    HideDailyDozenPointRunnable(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.dailyDozenPoint.setVisibility(View.INVISIBLE);
    }
}
