/*
 * Callback given the header height and an offset; PullToZoomScrollChangedListener passes its
 * parallax value f.
 */
package com.bellenix.mallshow.widgets;

public interface OnZoomListener {
    void onZoomChanged(int headerHeight, float offset);
}
