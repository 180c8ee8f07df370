/*
 * Click listener that calls showSharePopup on the WebViewActivity whenever the view is clicked.
 */
package com.bellenix.mallshow.ui;

import android.view.View;

class WebViewReloadClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewReloadClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSharePopup();
    }

}
