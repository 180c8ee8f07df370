/*
 * Hides the progress bar of the activity held by a RetailScrollListener, setting it GONE so it
 * stops taking layout space.
 */
package com.bellenix.mallshow.ui.retails;

import android.view.View;

class HideViewRunnable implements Runnable {
    final RetailScrollListener activity;

    HideViewRunnable(RetailScrollListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.activity.progressBar.setVisibility(View.GONE);
    }
}
