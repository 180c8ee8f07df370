/*
 * Top bar back listener that calls the activity's onBackPressed, giving the selected fragment the
 * first chance to handle it.
 */
package com.bellenix.mallshow.ui.base;

import android.view.View;

class BaseBackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseBackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
