/*
 * Forwards any tap on its view to the held activity's onBackPressed, so the view acts like the
 * back key.
 */
package com.bellenix.mallshow.ui.shake;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ShakeActivity activity;

    BackClickListener(final ShakeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
