package com.bellenix.mallshow.ui;

import android.view.View;

/**
 * Hides the message point with INVISIBLE, which keeps its layout space.
 */
class HideDismissibleViewRunnable implements Runnable {
    final MainActivity activity;
    HideDismissibleViewRunnable(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.messagePoint.setVisibility(View.INVISIBLE);
    }
}
