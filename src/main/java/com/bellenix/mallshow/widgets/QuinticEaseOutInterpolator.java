/*
 * Quintic ease-out, 1 + (t-1)^5: it rises fast and flattens toward 1. For example, t = 0.5 gives
 * 0.96875.
 */
package com.bellenix.mallshow.widgets;

import android.view.animation.Interpolator;

/**
 * 五次方的缓出插值器
 */
final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float f = input - 1.0F;
        return 1.0F + f * (f * f * f * f);
    }
}
