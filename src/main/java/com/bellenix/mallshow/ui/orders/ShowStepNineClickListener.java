/*
 * Click listener that selects pay method 9 on the order detail fragment on each click, ignoring
 * the clicked view.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

class ShowStepNineClickListener implements View.OnClickListener {
    final OrderDetailFragment fragment;

    ShowStepNineClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        this.fragment.selectPayMethod(9);
    }
}
