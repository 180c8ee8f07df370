package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Scales the image to cover the whole target and crops what overflows, keeping the centre.
 */
public class CoverImageTransformation extends BitmapTransformation {

    public CoverImageTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap reused = pool.get(outWidth, outHeight, config);
        Bitmap result = TransformationUtils.centerCrop(reused, toTransform, outWidth, outHeight);
        // centerCrop returns the source itself when it already has the target size.
        if (reused != null && reused != result && !pool.put(reused)) {
            reused.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return "com.bellenix.mallshow.widgets.CoverImageTransformation";
    }
}
