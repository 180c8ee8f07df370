/*
 * On any tap of the attached view, calls RetailActivity.toggleFollow; the tapped view itself is
 * not read.
 */
package com.bellenix.mallshow.ui.retails;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final RetailActivity activity;

    ReloadClickListener(RetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleFollow();
    }
}
