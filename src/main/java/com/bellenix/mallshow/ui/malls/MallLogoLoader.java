/*
 * Runnable that loads a mall's logo into the item view with Glide as a bitmap, with the source
 * cached on disk and the product logo placeholder shown until it arrives.
 */
package com.bellenix.mallshow.ui.malls;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.retail.domain.Mall;

class MallLogoLoader implements Runnable {
    final MallItemView itemView;
    final Mall mall;

    MallLogoLoader(MallItemView itemView, Mall mall) {
        this.itemView = itemView;
        this.mall = mall;
    }

    @Override
    public void run() {
        // CircleTransformation is applied as Glide's bitmap transform, so the logo is drawn in
        // circular form, not as the raw image.
        Glide.with((Context) this.itemView.context).load(this.mall.getLogoImageUrl()).asBitmap()
                .transform(new BitmapTransformation[]{new CircleTransformation(this.itemView.context)})
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.product_logo_placeholder)
                .into(this.itemView.logoImage);
    }
}
