/*
 * Glide target with a fixed request size. When loading ends, whether it succeeds or fails, it
 * hides the loading dialog and clears the activity's submitting flag. On success it also wraps the
 * bitmap in a DashedBitmapSticker on the panel chosen by pendingSide.
 */
package com.bellenix.mallshow.ui.wish;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solrator.turboimageview.DashedBitmapSticker;

/**
 * Puts a loaded picture on the panel of the pending side and hides that panel's tip.
 */
class BitmapTarget extends SimpleTarget<Bitmap> {

    final CreateWishActivity activity;

    BitmapTarget(CreateWishActivity activity, int width, int height) {
        super(width, height);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
        activity.hideLoadingDialog();
        // NONE matches neither branch, so the bitmap is dropped but the dialog and the flag are
        // still reset.
        if (activity.pendingSide == ImageSide.LEFT) {
            activity.firstImageView.addObject(activity, new DashedBitmapSticker(resource, activity.getResources()));
            activity.firstTipView.setVisibility(View.GONE);
        } else if (activity.pendingSide == ImageSide.RIGHT) {
            activity.secondImageView.addObject(activity, new DashedBitmapSticker(resource, activity.getResources()));
            activity.secondTipView.setVisibility(View.GONE);
        }
        // Reset on both outcomes; a path that skipped it would leave submitting set after the
        // load.
        activity.submitting = false;
    }

    @Override
    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
        activity.hideLoadingDialog();
        activity.submitting = false;
    }
}
