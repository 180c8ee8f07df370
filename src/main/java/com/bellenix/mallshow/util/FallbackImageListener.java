package com.bellenix.mallshow.util;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Internal image fallback listener to display a fallback image if image loading fails.
 *
 */
final class FallbackImageListener extends SimpleImageLoadingListener {

    /**
     * Imageview to receive image loading status and then display.
     */
    final ImageView imageView;

    /**
     * Resource Id for any image logo used to indicate images are not available.
     */
    final int fallbackResId;

    /**
     * Initialize a new instance with an image view and an image resource Id to display when image
     * loading fails.
     *
     * @param imageView
     *            imageview to display image and receive loading status
     * @param fallbackResId
     *            resource Id for the drawable shown when loading fails.
     */
    FallbackImageListener(ImageView imageView, int fallbackResId) {
        this.imageView = imageView;
        this.fallbackResId = fallbackResId;
    }

    /**
     * Implements {@link SimpleImageLoadingListener#onLoadingFailed(String, View, FailReason)} to
     * receive image load failure status.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.setImageResource(fallbackResId);
    }
}
