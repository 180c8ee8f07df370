/*
 * Adds a parallax effect to a PullToZoomScrollView's header as its inner view scrolls, but only
 * while pull-to-zoom and parallax are both enabled. It computes f from how far the header sits
 * above its full height plus the root view's scroll. It offsets the header content while f lies
 * strictly between 0 and headerHeight, and resets the offset otherwise. It then reports the header
 * height and f to the zoom listener.
 */
package com.bellenix.mallshow.widgets;

import android.util.Log;

class PullToZoomScrollChangedListener implements OnInternalScrollListener {

    final PullToZoomScrollView scrollView;

    PullToZoomScrollChangedListener(PullToZoomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onInternalScroll(int l, int t, int oldl, int oldt) {
        if (scrollView.isPullToZoomEnabled() && scrollView.isParallax()) {
            Log.d(PullToZoomScrollView.TAG, "onScrollChanged --> getScrollY() = " + scrollView.rootView.getScrollY());
            // delta is negative while the header is stretched past headerHeight, positive when it
            // is shrunk, and 0 at rest.
            int delta = scrollView.headerHeight - scrollView.headerContainer.getBottom();
            // Example: headerHeight 600, bottom 600, scrollY 200 gives f = 200. The header content
            // is then scrolled to -130, so it trails the page by 0.65 of the scroll.
            float f = delta + scrollView.rootView.getScrollY();
            Log.d(PullToZoomScrollView.TAG, "onScrollChanged --> f = " + f);
            // 头部按滚动距离做视差偏移
            if ((f > 0.0F) && (f < scrollView.headerHeight)) {
                scrollView.headerContainer.scrollTo(0, -(int) (0.65 * f));
            } else if (scrollView.headerContainer.getScrollY() != 0) {
                scrollView.headerContainer.scrollTo(0, 0);
            }
            if (scrollView.zoomListener != null) {
                // The zoom listener is called with f even when f is outside the parallax range.
                scrollView.zoomListener.onZoomChanged(scrollView.headerHeight, f);
            }
        }
    }
}
