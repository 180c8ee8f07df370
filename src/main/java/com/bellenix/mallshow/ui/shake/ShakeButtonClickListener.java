/*
 * Click handler that asks the held activity to open its shaken coupons whenever its view is
 * tapped.
 */
package com.bellenix.mallshow.ui.shake;

import android.view.View;

class ShakeButtonClickListener implements View.OnClickListener {

    final ShakeActivity activity;

    ShakeButtonClickListener(final ShakeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.openShakedCoupons();
    }
}
