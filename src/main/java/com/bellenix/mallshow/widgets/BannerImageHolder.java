/*
 * Supplies banner pages. createView makes one center-cropped ImageView showing a placeholder, and
 * UpdateUI loads the ObjectImage's URL into that view through Glide. The holder keeps that single
 * view in a field, so UpdateUI relies on createView having run first on the same instance.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.mallshow.R;
import com.bellenix.retail.domain.ObjectImage;

public class BannerImageHolder implements Holder<ObjectImage> {

    private ImageView imageView;
    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，不一定是Image
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.mall_place_holder);
        return imageView;
    }

    @Override
    public void UpdateUI( Context context, int position, ObjectImage data) {

        // The source image is cached on disk, and the placeholder stays until the bitmap arrives.
        Glide.with(context).load(data.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.mall_place_holder).into(imageView);

    }

}
