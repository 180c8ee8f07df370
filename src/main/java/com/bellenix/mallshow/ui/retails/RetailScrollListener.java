/*
 * Implements the pull-to-zoom library's listener so that scroll offsets control the activity's
 * progress bar. a shows the bar while scrollY is -200 or less and hides it otherwise, so -250
 * shows it and -150 hides it. b uses the same threshold to show the bar and then posts
 * HideViewRunnable to run after 2000 ms.
 */
package com.bellenix.mallshow.ui.retails;

import android.util.Log;
import android.view.View;

class RetailScrollListener implements com.ecloud.pulltozoomview.b {

    final RetailActivity activity;

    RetailScrollListener(RetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int scrollY) {
        Log.d(activity.tag, "" + scrollY);
        if (scrollY <= -200) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void b(int scrollY) {
        Log.d(activity.tag, "to end");
        if (scrollY <= -200) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.postDelayed(new HideViewRunnable(this), 2000);
        }
    }
}
