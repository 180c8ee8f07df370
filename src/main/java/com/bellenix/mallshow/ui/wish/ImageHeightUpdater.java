package com.bellenix.mallshow.ui.wish;

import android.view.ViewGroup;

/**
 * Makes the image panel as tall as it is wide, as on the wish pages.
 */
class ImageHeightUpdater implements Runnable {

    final CreateWishActivity activity;

    ImageHeightUpdater(CreateWishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = activity.imagesPanel.getLayoutParams();
        params.height = activity.imagesPanel.getWidth();
        activity.imagesPanel.setLayoutParams(params);
    }
}
