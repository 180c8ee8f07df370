/*
 * Click listener that switches the order detail fragment to pay method 2 on each click, ignoring
 * the clicked view.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

class ShowStepTwoClickListener implements View.OnClickListener {
    final OrderDetailFragment fragment;

    ShowStepTwoClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.selectPayMethod(2);
    }
}
