/*
 * Runnable that loads a mall's first main image into the item view's background with Glide, as a
 * center-cropped bitmap with the source cached on disk and the mall placeholder shown meanwhile.
 */
package com.bellenix.mallshow.ui.malls;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.mallshow.R;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.ObjectImage;

class MallImageLoader implements Runnable {
    final MallItemView itemView;
    final Mall mall;

    MallImageLoader(MallItemView itemView, Mall mall) {
        this.itemView = itemView;
        this.mall = mall;
    }

    @Override
    public void run() {
        // Reads index 0 of getMainImages(), so the mall needs at least one main image when this
        // runs.
        Glide.with((Context) this.itemView.context).load(((ObjectImage) this.mall.getMainImages().get(0)).getImageUrl()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().placeholder(R.drawable.mall_place_holder)
                .into(this.itemView.backgroundImage);
    }
}
