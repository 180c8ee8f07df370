/*
 * Callback for the new and old horizontal and vertical scroll offsets that InternalScrollView
 * forwards.
 */
package com.bellenix.mallshow.widgets;

public interface OnInternalScrollListener {
    void onInternalScroll(int l, int t, int oldl, int oldt);
}
