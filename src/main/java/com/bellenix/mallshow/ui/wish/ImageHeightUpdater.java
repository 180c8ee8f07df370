package com.bellenix.mallshow.ui.wish;

import android.view.ViewGroup;

import com.bellenix.mallshow.util.UiHelper;

/**
 * Makes the image panel as tall as the screen is wide, as on the wish pages (it runs before the
 * first layout, so the panel's own width is still 0).
 */
class ImageHeightUpdater implements Runnable {

    final CreateWishActivity activity;

    ImageHeightUpdater(CreateWishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = activity.imagesPanel.getLayoutParams();
        params.height = (int) UiHelper.screenWidth;
        activity.imagesPanel.setLayoutParams(params);
    }
}
