/*
 * When its animation ends, queues a ShowViewRunnable through the fragment's post2, which then runs
 * the fragment's shrink animation on the same view; start and repeat events are ignored.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;
import android.view.animation.Animation;

class WishAnimationEndListener implements Animation.AnimationListener {

    final WishFeedFragment sheet;
    final View view;

    WishAnimationEndListener(final WishFeedFragment _sheet, final View _view) {
        sheet = _sheet;
        view = _view;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        sheet.post2(new ShowViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
