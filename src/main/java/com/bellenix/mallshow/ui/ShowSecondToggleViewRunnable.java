package com.bellenix.mallshow.ui;

import android.view.View;

/**
 * Makes the second toggle view visible; meant to be posted to a handler.
 */
class ShowSecondToggleViewRunnable implements Runnable {
    final MainActivity activity;
    ShowSecondToggleViewRunnable(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.secondToggleView.setVisibility(View.VISIBLE);
    }
}
