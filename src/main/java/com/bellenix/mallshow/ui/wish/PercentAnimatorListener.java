/*
 * Only onAnimationEnd acts: it writes the percent with a % sign, sizes the text through the
 * fragment's setPercentTextSize and makes the label visible. The label therefore appears after the
 * bar has grown. A cancelled animator still reaches onAnimationEnd, so the label is shown then
 * too.
 */
package com.bellenix.mallshow.ui.wish;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a vote bar's percent label once the bar has grown to its height.
 */
class PercentAnimatorListener implements Animator.AnimatorListener {

    final WishFeedFragment fragment;
    final TextView textView;
    final int percent;

    PercentAnimatorListener(WishFeedFragment fragment, TextView textView, int percent) {
        this.fragment = fragment;
        this.textView = textView;
        this.percent = percent;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        textView.setText(percent + "%");
        // For example, 75 falls in the 61 to 80 band and gets size 26.
        fragment.setPercentTextSize(textView, percent);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
