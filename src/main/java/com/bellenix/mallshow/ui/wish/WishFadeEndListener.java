/*
 * When a fade animation ends, schedules DelayedShareRunnable through the fragment's postDelayed
 * with a delay of 200 to report the faded item; other events do nothing.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.animation.Animation;

class WishFadeEndListener implements Animation.AnimationListener {

    final WishFeedFragment sheet;

    WishFadeEndListener(final WishFeedFragment _sheet) {
        sheet = _sheet;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        sheet.postDelayed(new DelayedShareRunnable(this), 200L);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
