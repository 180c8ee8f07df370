/*
 * Holds the views of one grid cell, except the featured star, found once when the cell is inflated
 * and stored as the cell's tag so WishGridAdapter can skip those lookups on reuse. It also keeps
 * the adapter that created it.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WishItemHolder {

    ImageView leftImage;
    ImageView rightImage;
    ImageView leftTick;
    ImageView rightTick;
    ImageView leftLayer;
    ImageView rightLayer;
    TextView leftPercent;
    TextView rightPercent;
    TextView titleText;
    View votePanel;

    final WishGridAdapter adapter;

    WishItemHolder(WishGridAdapter adapter) {
        this.adapter = adapter;
    }
}
