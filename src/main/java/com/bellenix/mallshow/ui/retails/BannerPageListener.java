/*
 * Forwards each zoom change to RetailActivity.updateHeaderAlpha, passing the pager height and
 * alpha through unchanged.
 */
package com.bellenix.mallshow.ui.retails;

import com.bellenix.mallshow.widgets.OnZoomListener;

class BannerPageListener implements OnZoomListener {

    private final RetailActivity activity;

    BannerPageListener(RetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onZoomChanged(int pagerHeight, float alpha) {
        this.activity.updateHeaderAlpha(pagerHeight, alpha);
    }
}
