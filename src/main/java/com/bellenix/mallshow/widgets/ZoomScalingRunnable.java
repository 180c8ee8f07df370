/*
 * Animates a stretched header back to its resting height. start records the start time, the
 * duration and startScale, which is header bottom divided by headerHeight, then posts the
 * runnable. Each run eases scale from startScale toward 1 through
 * PullToZoomScrollView.interpolator. It sets both the header container's and the zoom view's
 * height to scale times headerHeight, and posts itself again until scale reaches 1 or stop is
 * called. Timing uses the thread's running time from SystemClock.currentThreadTimeMillis, not
 * wall-clock time.
 */
package com.bellenix.mallshow.widgets;

import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

class ZoomScalingRunnable implements Runnable {

    final PullToZoomScrollView view;
    protected long duration;
    protected boolean finished;
    protected float startScale;
    protected long startTime;

    ZoomScalingRunnable(PullToZoomScrollView view) {
        this.view = view;
        // Starts finished, so isFinished is true before the first start.
        finished = true;
    }

    public void stop() {
        finished = true;
    }

    public void start(long duration) {
        if (view.zoomView == null) {
            return;
        }
        this.startTime = SystemClock.currentThreadTimeMillis();
        this.duration = duration;
        // Example: bottom 900 with headerHeight 600 gives startScale 1.5.
        this.startScale = ((float) view.headerContainer.getBottom() / view.headerHeight);
        this.finished = false;
        view.post(this);
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void run() {
        // A startScale of 1 or less means the header is not stretched and there is nothing to
        // animate. stop makes the next posted frame exit here.
        if ((view.zoomView == null) || (finished) || (this.startScale <= 1.0D)) {
            return;
        }
        float progress = ((float) SystemClock.currentThreadTimeMillis() - (float) this.startTime) / this.duration;
        // Example: startScale 1.5 with an interpolated value of 0.75 gives scale 1.125, a height
        // of 675 for headerHeight 600.
        float scale = this.startScale - (this.startScale - 1.0F) * PullToZoomScrollView.interpolator.getInterpolation(progress);
        ViewGroup.LayoutParams headerParams = view.headerContainer.getLayoutParams();
        Log.d(PullToZoomScrollView.TAG, "ScalingRunnable --> f2 = " + scale);
        // Once scale reaches 1, no height is written on that frame and the runnable marks itself
        // finished.
        if (scale > 1.0F) {
            headerParams.height = (int) (scale * view.headerHeight);
            view.headerContainer.setLayoutParams(headerParams);
            ViewGroup.LayoutParams zoomParams = view.zoomView.getLayoutParams();
            zoomParams.height = ((int) (scale * view.headerHeight));
            view.zoomView.setLayoutParams(zoomParams);
            view.post(this);
            return;
        }
        finished = true;
    }
}
