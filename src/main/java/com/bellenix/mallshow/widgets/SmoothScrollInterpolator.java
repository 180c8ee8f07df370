/*
 * Quintic ease-out, 1 + (t-1)^5: t = 0 gives 0, t = 1 gives 1, and t = 0.2 already gives 0.67232.
 */
package com.bellenix.mallshow.widgets;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out interpolator.
 */
final class SmoothScrollInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float f = input - 1.0F;
        return 1.0F + f * (f * f * f * f);
    }
}
