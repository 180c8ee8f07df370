package com.bellenix.mallshow.ui;

import android.view.View;

/**
 * Makes the community point visible; meant to be posted to a handler.
 */
class ShowCommunityPointRunnable implements Runnable {
    final MainActivity activity;
    ShowCommunityPointRunnable(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.communityPoint.setVisibility(View.VISIBLE);
    }
}
