/*
 * Click handler for a row's follow icon; it forwards the row's retail and its FollowCallback to
 * the adapter's fragment, whose onFollowClick handles login, confirmation and the request.
 */
package com.bellenix.mallshow.ui.retails;

import android.view.View;

import com.bellenix.retail.domain.Retail;

class FollowClickListener implements View.OnClickListener {
    final RetailListAdapter adapter;
    final Retail retail;
    final FollowCallback callback;

    FollowClickListener(RetailListAdapter adapter, Retail retail, FollowCallback callback) {
        this.adapter = adapter;
        this.retail = retail;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.onFollowClick(retail, callback);
    }
}
