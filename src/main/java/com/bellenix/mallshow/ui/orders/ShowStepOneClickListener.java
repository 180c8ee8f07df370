/*
 * Click listener that switches the order detail fragment to pay method 1 on each click, ignoring
 * the clicked view.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

class ShowStepOneClickListener implements View.OnClickListener {
    final OrderDetailFragment fragment;

    ShowStepOneClickListener(final  OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.selectPayMethod(1);
    }
}
