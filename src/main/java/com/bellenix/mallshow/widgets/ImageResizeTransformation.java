package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Shrinks an image that is larger than maxWidth x maxHeight to fit inside it, keeping its aspect
 * ratio; smaller images are left as they are. Example: 1200x900 at 400x400 gives 400x300.
 */
public class ImageResizeTransformation extends BitmapTransformation {

    private final int maxWidth;
    private final int maxHeight;

    public ImageResizeTransformation(Context context, int maxWidth, int maxHeight) {
        super(context);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() <= maxWidth && toTransform.getHeight() <= maxHeight) {
            return toTransform;
        }
        return TransformationUtils.fitCenter(toTransform, pool, maxWidth, maxHeight);
    }

    @Override
    public String getId() {
        return "com.bellenix.mallshow.widgets.ImageResizeTransformation." + maxWidth + "x" + maxHeight;
    }
}
