package com.bellenix.mallshow.ui;

import android.view.View;

/**
 * Hides the message point with INVISIBLE, which keeps its layout space.
 */
class HideMessagePointRunnable implements Runnable {
    final MainActivity activity;
    HideMessagePointRunnable(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.messagePoint.setVisibility(View.INVISIBLE);
    }
}
