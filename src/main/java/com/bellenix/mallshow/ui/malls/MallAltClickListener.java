/*
 * Click handler tied to one mall: any click asks the list fragment to open that mall at page index
 * 1, posting a MallQuery with the animation dialog off.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

import com.bellenix.retail.domain.Mall;

class MallAltClickListener implements View.OnClickListener {
    final MallItemView itemView;
    final MallListFragment fragment;
    final Mall mall;

    MallAltClickListener(MallItemView itemView, MallListFragment fragment, Mall mall) {
        this.itemView = itemView;
        this.fragment = fragment;
        this.mall = mall;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openMallAt(this.mall, 1);
    }
}
