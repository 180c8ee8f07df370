/*
 * Click handler tied to one mall: any click asks the list fragment to open it at page index 0 with
 * the animation dialog flag set, through openMallWithAnimation.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

import com.bellenix.retail.domain.Mall;

class MallEnterClickListener implements View.OnClickListener {
    final MallItemView itemView;
    final MallListFragment fragment;
    final Mall mall;

    MallEnterClickListener(MallItemView itemView, MallListFragment fragment, Mall mall) {
        this.itemView = itemView;
        this.fragment = fragment;
        this.mall = mall;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openMallWithAnimation(this.mall, true);
    }
}
