/*
 * Posts itself on a Handler bound to the looper of the thread that built it, and finishes the
 * activity when the delay runs out. Each onActivity call removes the pending run and reposts it,
 * so the countdown restarts from the full delay. onPause and shutdown only cancel it, and onResume
 * starts a fresh full delay.
 */
package com.bellenix.mallshow.scan.support;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the scanner after five minutes without a scan, so the camera does not run on.
 */
public final class InactivityTimer implements Runnable {

    /**
     * 5 * 60 * 1000 = 300000 ms; the L suffix makes the product a long.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler();

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(this);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        activity.finish();
    }
}
