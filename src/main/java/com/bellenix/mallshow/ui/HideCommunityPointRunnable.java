package com.bellenix.mallshow.ui;

import android.view.View;

/**
 * Hides the community point with INVISIBLE, so layout space stays reserved.
 */
class HideCommunityPointRunnable implements Runnable {
    final MainActivity activity;
    HideCommunityPointRunnable(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.communityPoint.setVisibility(View.INVISIBLE);
    }
}
