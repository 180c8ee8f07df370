/*
 * Click listener whose handler does nothing, so any view it is attached to reacts to clicks with
 * no action.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final OrderDetailFragment fragment;

    EmptyClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
