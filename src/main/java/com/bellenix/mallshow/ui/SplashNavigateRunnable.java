/*
 * Picks the screen that follows the splash: GuideActivity when GuideVersion.needsUpdate is true,
 * otherwise MainActivity. Either way the splash activity finishes, so back does not return to it.
 */
package com.bellenix.mallshow.ui;

import android.content.Intent;

import com.bellenix.mallshow.util.GuideVersion;

class SplashNavigateRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (GuideVersion.needsUpdate(this.activity)) {
            Intent intent = new Intent(activity, GuideActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

        // Called after startActivity so this fade pair replaces the default transition for the
        // switch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
