/*
 * Attached to the ObjectAnimator on the bar's height property. It writes each Integer frame value
 * into the view's layout params and reassigns them, because setLayoutParams is what requests the
 * new layout.
 */
package com.bellenix.mallshow.ui.wish;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies each animated height value to a vote bar's layout height.
 */
class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final WishFeedFragment fragment;
    final View view;

    HeightAnimatorListener(WishFeedFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast holds because the animator is built with ObjectAnimator.ofInt.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
