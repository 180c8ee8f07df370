/*
 * Page holder for a ConvenientBanner: createView builds one center-cropped ImageView showing the
 * placeholder, and UpdateUI loads the given ObjectImage's URL into that view with Glide and routes
 * taps to the owner's handleBannerClick with that same object. UpdateUI uses the view kept by
 * createView, so createView must run first on this instance.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.BannerClickHandleInterface;
import com.bellenix.retail.domain.ObjectImage;

/**
 * One page of a mall banner: shows the image and hands a tap on it to the owner.
 */
public class BannerHolder implements Holder<ObjectImage> {

    private final BannerClickHandleInterface owner;
    private ImageView imageView;

    public BannerHolder(BannerClickHandleInterface owner) {
        this.owner = owner;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.mall_place_holder);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, final ObjectImage data) {
        Glide.with(context).load(data.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.mall_place_holder).into(imageView);
        // A fresh listener on each update makes a tap report the image last bound to this view.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.handleBannerClick(data);
            }
        });
    }
}
