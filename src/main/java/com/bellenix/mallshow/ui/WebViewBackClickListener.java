/*
 * Click listener that forwards the click to the WebViewActivity's onBackPressed, acting like the
 * system back key.
 */
package com.bellenix.mallshow.ui;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewBackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
